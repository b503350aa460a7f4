package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.picker.pickerFavorable

// This file holds one part of the PaymentDetailActivity class: member lookup, coupon
// matching, and the actions that open the settlement or favorable pickers.
// The members it uses but does not declare, declared in other parts:
//   fun initData()
//   fun getConsumeList()
//   fun getRemainingUnlimitedAmount(): Double
//   private fun getPayableAmount(): Double
//   private fun getPayableUnlimitedPaymentAmount(): Double
class PaymentDetailActivity : BaseActivity() {


    // payment method list
    /** 拷贝一份作为原始数据(会员使用原样显示, 不可改变) */
    private lateinit var originPaymentList: List<ResPaymentTypeListModel.RetData>
    lateinit var dataList: MutableList<ResPaymentTypeListModel.RetData>

    // Favorable
    //favorable selected
    private var sFavorable: Double? = null // 仅选中的时候有值
    var sWholeCoupon: ConsumeFavModel? = null // 选中的全单优惠劵
    // 可用优惠劵的数据列表
    private lateinit var availableFav: List<ConsumeFavModel>
    private lateinit var availableFavWholeCoupons: List<ConsumeFavModel>

    // Consume items whose count has to be split before a coupon can be matched
    lateinit var needSplitConsume: MutableList<ResConsumeListModel.RetData.Consume>

    // member
    var pUser: MemberModel? = null
    var pUserCard: MemberCardModel? = null

    /** 输入的会员余额 */
    var inputMbrAmount: Double = 0.0

    /**
     * Null until loaded. Both filter helpers then return an empty list.
     */
    var consumeList: List<ResConsumeListModel.RetData.Consume>? = null


    private fun loadMemberData() {
        // Only the first search result is used. The card selection is refreshed from it and the
        // consume list is reloaded.
        sub(
            netClient.searchMemberAndCard(
                1,
                pUser?.userPhone.getOe()
            )
        ) {
            if (isSuccess()) {
                retData?.let { retList ->
                    retList.firstOrNull()?.let { item ->
                        pUser = item.user //更新member的选择
                        // 交易方式的存储卡金额
                        inputMbrAmount = 0.0
                        // Stored-value cards come first, then equity cards. Null lists from the
                        // server are treated as empty.
                        val cards = ArrayList<MemberCardModel>().apply {
                            addAll(item.storeds ?: emptyList())
                            addAll(item.equitys ?: emptyList())
                        }
                        // The selected card is replaced only when both id and orgId match.
                        // Otherwise pUserCard keeps its old object.
                        cards.firstOrNull { it.id == pUserCard?.id && it.orgId == pUserCard?.orgId }
                            ?.let {
                                pUserCard = it //更新membercard的选择
                            }

                        // 更新数据列表
                        getConsumeList()
                    }
                }
            }
        }
    }

    /**
     * 匹配可用优惠劵, 给未匹配的消费项目分配优惠劵
     * 注意, 如果同一项包含多个数量, 则需要拆分数量
     */
    private fun matchAvailableCoupon() {
        // 先清空需要拆分的项目
        needSplitConsume.clear()


        // 如果已经有匹配的优惠券, 就不用再给这个消费项目添加优惠券了
        val matchedCouponIds = getMatchedCouponConsumeList().mapNotNull { it.sFav?.id }
            .filter { it.getOe().isNotEmpty() }
        // 从可用优惠劵中, 排除已经匹配的优惠劵
        val tmpAvailableCoupons = availableFav.filter { !matchedCouponIds.contains(it.id) }

        // getUnmatchConsumeList is recomputed for every coupon, so an item that just received a
        // coupon drops out before the next coupon is tried.
        for (coupon in tmpAvailableCoupons) {
            // A null or empty item list means the coupon may match any consume item.
            val joinItemsId = coupon.items?.map { it.id }
            // 查找第一个满足条件的项目
            val matchItem =
                getUnmatchConsumeList().firstOrNull { joinItemsId.isNullOrEmpty() || joinItemsId.contains(it.itemId) }
            // 数量大于1的项目需要拆分, 否则直接匹配优惠券
            if (matchItem != null && matchItem.count.getOe() > 1) {
                needSplitConsume.add(matchItem)
            } else if (matchItem != null && matchItem.sFav == null) {
                matchItem.sFav = coupon
            }
        }
    }

    /**
     * 匹配可用全单优惠劵
     * 全单优惠劵, 仅选中一张
     */
    private fun matchAvailableWholeCoupon() {
        // On this early return sWholeCoupon and its wholeRealDeductionAmount are left as they
        // were.
        if (availableFavWholeCoupons.isEmpty() || getRemainingUnlimitedAmount() <= 0.0) return
        // 从可用优惠劵中, 排除已选中的全单优惠劵
        val tmpAvailableWholeCoupons =
            availableFavWholeCoupons.filter { sWholeCoupon == null || sWholeCoupon?.id != it.id }
        // If no coupon qualifies, the previous sWholeCoupon stays selected. The first qualifying
        // coupon in list order wins.
        for (coupon in tmpAvailableWholeCoupons) {
            val joinItemsId = coupon.items?.map { it.id }
            val ticketType = TicketType.fromInt(coupon.couponType)
            if (ticketType == TicketType.fullDiscount) {
                val mchItems =
                    consumeList?.filter { joinItemsId.isNullOrEmpty() || joinItemsId.contains(it.itemId) }
                // Sum of price × count over matching items. For example, 12.5 × 2 + 30 × 1 = 55
                // meets an amountLimit of 50.
                val mchItemsAmount = (mchItems?.sumOf { it.price * it.count }).getOe()
                // An empty match is skipped even when the limit is zero.
                if (mchItems.isNullOrEmpty() || !(mchItemsAmount >= coupon.amountLimit.getOe())) continue
                else { // 找齐了
                    sWholeCoupon = coupon
                    break
                }
            } else if (ticketType == TicketType.deducation) { // 找到了
                sWholeCoupon = coupon
                break
            }
        }
        var deductionAmount =
            if (TicketType.fromInt(sWholeCoupon?.couponType) == TicketType.fullDiscount) {
                sWholeCoupon?.deductionAmount ?: 0.0
            } else {
                sWholeCoupon?.deductionAmount ?: 0.0
            }
        // The deduction is capped at what is still payable. For example, a 20 coupon against 15
        // payable records 15.
        if (deductionAmount > getPayableUnlimitedPaymentAmount()) {
            deductionAmount = getPayableUnlimitedPaymentAmount()
        }
        // Record true deduction amount
        sWholeCoupon?.wholeRealDeductionAmount = deductionAmount
    }

    /** 获取未匹配的消费订单, 及可以匹配的状态 */
    private fun getUnmatchConsumeList(): List<ResConsumeListModel.RetData.Consume> {
        return consumeList?.filter {
            when {
                // 1. 不包含已完成的消费
                it.state == 3 -> false
                // 2. 过滤数量为0的项目
                !(it.count >= 1) -> false
                // 3. 过滤金额为0的项目
                (it.price.multiply(it.count)) == 0.0 -> false
                // 4. 过滤不能储值卡支付的
                it.cardIsAllowPay.getOe().not() -> false
                // 5. 过滤只能收现金的
                it.isOnlyCash.getOe() -> false
                // 6. 过滤不支持全单折扣或免单的项目
                it.isFullcut.getOe() -> false
                // 7. 过滤捐赠商品
                it.isDonate -> false
                // 8. 过滤已匹配打包结构/套餐折扣的项目
                !it.couponGroupId.isEmpty() -> false
                !it.mealGroupId.isEmpty() -> false
                // Items that already hold a coupon are left out so a second coupon never lands on
                // them.
                it.sFav != null -> false
                else -> true
            }
        } ?: emptyList()
    }

    /** 获取已匹配优惠券的消费订单 */
    private fun getMatchedCouponConsumeList(): List<ResConsumeListModel.RetData.Consume> {
        return consumeList?.filter {
            when {
                // 1. 不包含已完成的消费
                it.state == 3 -> false
                // 2. 过滤数量为0的项目
                !(it.count >= 1) -> false
                // 3. 过滤金额为0的项目
                (it.price.multiply(it.count)) == 0.0 -> false
                // 4. 过滤不能储值卡支付的
                it.cardIsAllowPay.getOe().not() -> false
                // 5. 过滤只能收现金的
                it.isOnlyCash.getOe() -> false
                // 6. 过滤不支持全单折扣或免单的项目
                it.isFullcut.getOe() -> false
                // 7. 过滤捐赠商品
                it.isDonate.getOe() -> false
                // 8. 过滤已匹配打包结构/套餐折扣的项目
                !it.couponGroupId.isEmpty() -> false
                !it.mealGroupId.isEmpty() -> false
                // 9. 过滤没有匹配优惠券的
                it.sFav == null -> false
                else -> true
            }
        } ?: emptyList()
    }




    private fun actionTicket() {
        val bundle = Bundle().apply {
            putParcelableArrayList("originPaymentList", originPaymentList.toArrayList())
            putParcelableArrayList("paymentList", dataList.toArrayList())
            putDouble("inputMbrAmount", inputMbrAmount) // 输入的会员余额
            putParcelableArrayList("consumeList", consumeList?.toArrayList())
            // sWholeCoupon and consumeList may be null. They are put as null extras.
            putParcelable("sWholeCoupon", sWholeCoupon)
            putParcelableArrayList("availableFav", availableFav.toArrayList())
            putParcelableArrayList(
                "availableFavWholeCoupons",
                availableFavWholeCoupons.toArrayList()
            )
        }
        jump(ConsumeSettleVoMatchActivity::class.java, bundle)
    }

    private fun actionCoupon() {
        val bundle = Bundle().apply {
            putParcelableArrayList("originPaymentList", originPaymentList.toArrayList())
            putParcelableArrayList("paymentList", dataList.toArrayList())
            putDouble("inputMbrAmount", inputMbrAmount) // 输入的会员余额
            putParcelableArrayList("consumeList", consumeList?.toArrayList())
            putParcelable("sWholeCoupon", sWholeCoupon)
            putParcelableArrayList("availableFav", availableFav.toArrayList())
            putParcelableArrayList(
                "availableFavWholeCoupons",
                availableFavWholeCoupons.toArrayList()
            )
        }
        jump(ConsumeSettleVoMatchActivity::class.java, bundle)
    }


    private fun actionFavorable() {
        // The picker gets the current payable amount and the current selection, which is null when
        // nothing is chosen.
        pickerFavorable(this, getPayableAmount(), sFavorable) { favorable ->
            this.sFavorable = favorable
            // 更新代金券就必须清空输入的金额
            inputMbrAmount = 0.0
            // Every payment row's typed amount is cleared because the favorable changes the
            // payable total, and then initData rebuilds the view.
            dataList.forEach { it.inputAmount = null }
            initData()
        }
    }
}
