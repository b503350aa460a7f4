package com.torvivo.www.ui

import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.add
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.subtract

class PaymentDetailActivity : BaseActivity() {
    private var from = PaymentFrom.memberOpen

    private var sIntegralAmount: Double? = null //积分兑换的金额
    private var sIntegral: Double? = null //积分兑换的积分数
    private var sFavorable: Double? = null

    private var sWholeCoupon: ConsumeFavModel? = null

    private var consumeList: List<ResConsumeListModel.RetData.Consume>? = null

    /**
     * Like the other totals here, this is 0.0 unless from is consumeFIT or consumeMember.
     */
    private fun getDiscAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Full-cut items are left out here, so their reduction is not counted again on top of
            // getFullcutAmount.
            consumeList?.filterNot { it.isFullcut.getOe() }?.filter { it.isDisc.getOe() }?.fold(0.0) { acc, consumeModel ->
                acc.add(consumeModel.sFav?.run { when {
                    // An item that also carries sFav counts its discount only when that sFav
                    // allows sharing. Items without sFav count their discount in full.
                    isShare.getOe() -> consumeModel.discount
                    else -> 0.0
                }
                } ?:consumeModel.discount)
            }.let {
                val disc = it
                // Manual discounts are summed separately, again skipping full-cut items, and then
                // added to the automatic discount total.
                consumeList?.filterNot { it.isFullcut.getOe() }?.filter { it.isManualDisc.getOe() }?.fold(0.0) { acc, consumeModel ->
                    acc.add(consumeModel.manualDiscAmount)
                }.let {
                    val manualDisc = it//手动打折
                    disc.add(manualDisc.getOe())
                }
            }
        }
        else -> 0.0
    }

    //满减金额自动计算
    private fun getFullcutAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // For each full-cut item the reduction is price times count minus realAmount, e.g.
            // price 10, count 3, realAmount 25 gives 5.
            consumeList?.filter { it.isFullcut.getOe() }?.fold(0.0) { acc, s ->
                acc.add(s.price.multiply(s.count).subtract(s.realAmount()))
            }.getOe()
        }
        else ->{0.0}
    }

    //赠送金额
    private fun getDonateAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Donated items count at full list value, price times count.
            consumeList?.filter { it.isDonate.getOe() }?.fold(0.0) { acc, s -> acc.add(s.price.multiply(s.count)) }.getOe()
        }
        else ->{0.0}
    }

    private fun getGroupByAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            consumeList?.filter { it.couponGroupId.isNotEmpty() }?.fold(0.0) { acc, s ->
                acc.add(s.couponGroupDeductionAmount.getOe())
            }.getOe()
        }
        else ->{0.0}
    }

    private fun getGroupByRealityAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // For each group item this adds couponGroupDeductionAmount minus couponGroupPrice.
            consumeList?.filter { it.couponGroupId.isNotEmpty() }?.fold(0.0) { acc, s ->
                acc.add(s.couponGroupDeductionAmount.subtract(s.couponGroupPrice))
            }.getOe()
        }
        else ->{0.0}
    }

    //抵扣券
    private fun getTicketDeducAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Items with no sFav match neither this filter nor the one in getCouponAmount, so they
            // add to neither total.
            consumeList?.filter { it.sFav?.isCoupon == false }?.fold(0.0) { acc, s ->
                acc.add(s.favDeductionAmount.getOe())
            }.getOe()
        }
        else ->{0.0}
    }

    //优惠劵
    private fun getCouponAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            consumeList?.filter { it.sFav?.isCoupon == true }?.fold(0.0) { acc, s ->
                acc.add(s.favDeductionAmount.getOe())
            }.getOe()
        }
        else ->{0.0}
    }

    //全单优惠劵
    private fun getWholeCouponAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            sWholeCoupon?.wholeRealDeductionAmount.getOe()
        }
        else -> 0.0
    }

    //积分兑换（积分换金额） 价格
    private fun getIntegralAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            sIntegralAmount.getOe()
        }
        else ->{0.0}
    }

    //积分兑换 积分数
    private fun getIntegralCount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            sIntegral.getOe()
        }
        else ->{0.0}
    }

    //优惠价
    private fun getFavorableAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            sFavorable.getOe()
        }
        else ->{0.0}
    }
}
