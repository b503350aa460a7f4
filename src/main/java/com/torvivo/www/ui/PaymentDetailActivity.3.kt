package com.torvivo.www.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ReqSplitConsumeModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.picker.DialogLifeCycle

class PaymentDetailActivity : BaseActivity() {
    private lateinit var exPaymentMethod: ResPaymentTypeListModel.RetData // 其他支付方式
    private lateinit var originPaymentList: MutableList<ResPaymentTypeListModel.RetData> // 原始支付方式
    lateinit var paymentList: MutableList<ResPaymentTypeListModel.RetData> // 支付方式
    private var adapter: BaseQuickAdapter<ResPaymentTypeListModel.RetData, EasyHolder<ResPaymentTypeListModel.RetData>>? = null


    lateinit var dataList: MutableList<ResPaymentTypeListModel.RetData>
    var pUser: MemberModel? = null // 支付人信息
    var pUserCard: MemberCardModel? = null // 支付卡信息
    var from: PaymentFrom = PaymentFrom.memberOpen

    var consumeList: MutableList<ResConsumeListModel.RetData.Consume>? = null // 可用消费信息
    private var userCardUseableMoney: Double? = null
    private var sDisc: ResDiscListModel.RetData? = null // 会员折扣信息
    private var roomCodeList: List<String>? = null // 房单号
    private var handCodeList: List<String>? = null // 手牌号
    private var loading: DialogLifeCycle? = null

    private lateinit var availableFav: MutableList<ConsumeFavModel> // 可用会员优惠券
    private lateinit var availableFavWholeCoupons: MutableList<ConsumeFavModel> // 可用会员全单优惠券

    private var isInit = false
    private lateinit var originConsumeList: MutableList<ResConsumeListModel.RetData.Consume> // 初始消费信息
    lateinit var needSplitConsume: MutableList<ResConsumeListModel.RetData.Consume> // 项目优惠变更

    // 结账 刷新支付方式
    private fun loadDataPayment() {
        sub(netClient.getPaymentTypeList(), {
            // Lists are cleared before the success check, so a failed response leaves the header
            // empty rather than stale.
            originPaymentList.clear()
            paymentList.clear()
            dataList.clear()

            if (it.isSuccess()) {
                it.retData?.let { pList ->
                    pList.filterNotNull().also { originPayment ->
                        when (from) {
                            // Keeps visible, enabled, named methods for area 0 or 1, minus the
                            // listed payment types.
                            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> { // 开卡, 充值
                                paymentList.addAll(originPayment.filter() { item ->
                                    item.isSysHide == false && isNotEmpty(getOe(item.name)) && item.isEnabled == true
                                            && (item.area == 0 || item.area == 1)
                                            && !listOf(40, 41, 42, 6, 7, 24, 23).contains(item.paymentType)
                                }.sortedBy { p -> p.sequence })
                            }
                            // Consumption uses area 0 or 2 and a larger set of excluded payment
                            // types.
                            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> { // 消费
                                paymentList.addAll(originPayment.filter() { item ->
                                    item.isSysHide == false && isNotEmpty(getOe(item.name)) && item.isEnabled == true
                                            && (item.area == 0 || item.area == 2)
                                            && !listOf(3, 12, 13, 14, 15, 16, 18, 19, 21, 27, 7, 24, 26, 40, 41, 42, 30, 50).contains(item.paymentType)
                                }.sortedBy { p -> p.sequence })
                            }
                            else -> {}
                        }

                        // The unfiltered list is kept next to the filtered one.
                        originPaymentList.addAll(originPayment)
                    }
                }
            }

            when { // 头部固定显示四个 以及其他支付方式
                // At most four methods are shown in sequence order; beyond that the fifth slot is
                // the "other methods" entry. For example, 7 methods gives the first 4 plus
                // exPaymentMethod.
                paymentList.size <= 4 -> dataList.addAll(paymentList)
                else -> {
                    dataList.addAll(paymentList.subList(0, 4))
                    dataList.add(exPaymentMethod)
                }
            }
            adapter?.notifyDataSetChanged()
        })
    }


    fun getConsumeList() {
        // Show only if not already shown, since this method calls itself again after splitting.
        loading?.apply { if (!isShowing) show() }
        sub(netClient.getConsumeSettleList(ReqConsumeListModel(me).apply {
            roomCodeList = this@PaymentDetailActivity.roomCodeList
            handCardCodeList = this@PaymentDetailActivity.handCodeList
            cardId = pUserCard?.id
            cardNo = pUserCard?.cardNo
            cardTypeId = pUserCard?.cardTypeId
            discId = sDisc?.discId
            userId = pUser?.userId
        }), {
            // Cleared before the success check, so a failed call leaves no coupons offered.
            availableFav.clear()
            availableFavWholeCoupons.clear()
            if (it.isSuccess()) {
                it.retData?.also { r ->
                    userCardUseableMoney = r.cardUseableMoney

                    r.consumeList?.also { orderlist ->
                        orderlist.filterNotNull().also { cList ->
                            if (isInit) {
                                isInit = false
                                originConsumeList.addAll(cList)
                            }

                            // Ids are read from the list before it is replaced below, so they
                            // describe what was shown before this reload.
                            val consumeIds = consumeList?.map { co -> getOe(co.consumeId) } ?: emptyList()
                            val originConsumeIds = originConsumeList.map { co -> getOe(co.consumeId) }
                            // 分离优惠券  现金券 抵用券 代金券 折扣券
                            availableFav.addAll(r.availableCoupons?.filter {
                                // Cash coupons pass both filters and appear in the item list and
                                // the whole-order list.
                                TicketType.fromInt(it.couponType) == TicketType.cash ||
                                        TicketType.fromInt(it.couponType) == TicketType.coupon ||
                                        TicketType.fromInt(it.couponType) == TicketType.free ||
                                        TicketType.fromInt(it.couponType) == TicketType.discount
                            } ?: emptyList())
                            // Tickets are added without type filtering.
                            availableFav.addAll(r.availableTickets ?: emptyList())
                            // 全单优惠券
                            availableFavWholeCoupons.addAll(r.availableCoupons?.filter {
                                TicketType.fromInt(it.couponType) == TicketType.cash ||
                                        TicketType.fromInt(it.couponType) == TicketType.deducation ||
                                        TicketType.fromInt(it.couponType) == TicketType.fullDiscount
                            } ?: emptyList())

                            // Both lists are sorted ascending by preferential amount.
                            availableFav = availableFav.sortedBy { p -> getOe(p.preferentialAmount) }.toMutableList()
                            availableFavWholeCoupons = availableFavWholeCoupons.sortedBy { p -> getOe(p.preferentialAmount) }.toMutableList()

                            // 当前消费保留原有手动折扣, 新增消费追加, 已移除的初始消费丢弃
                            val tmp = mutableListOf<ResConsumeListModel.RetData.Consume>()
                            val iterator = cList.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                when {
                                    // Order matters: an item still in the current list is kept, an
                                    // item only in the initial snapshot was removed here and is
                                    // dropped, and any other item is new and appended.
                                    consumeIds.contains(item.consumeId) -> {
                                        // Manual discounts are copied from the previous list only
                                        // for FIT consumption with no member discount selected;
                                        // otherwise the server item is taken as returned.
                                        when (from == PaymentFrom.consumeFIT && sDisc == null) {
                                            true -> {
                                                val consume = consumeList?.find { c -> c.consumeId == item.consumeId }
                                                if (consume != null) {
                                                    item.isManualDisc = getOe(consume.isManualDisc)
                                                    item.manualDiscRate = consume.manualDiscRate
                                                }
                                                tmp.add(item)
                                            }
                                            else -> tmp.add(item)
                                        }
                                    }
                                    originConsumeIds.contains(item.consumeId) -> {}
                                    else -> {
                                        tmp.add(item)
                                    }
                                }
                            }
                            // Item coupons are matched against the rebuilt list, not the previous
                            // one.
                            consumeList = tmp
                            matchAvailableCoupon()

                            // Pending splits are sent first; their result is added to consumeList
                            // and the list is reloaded. This repeats until needSplitConsume is
                            // empty, and only then do whole-order coupons, data and payment
                            // methods refresh and the loading dialog close.
                            if (needSplitConsume.isNotEmpty()) {
                                sub(netClient.splitConsume(ReqSplitConsumeModel(me).apply {
                                    consumeList = needSplitConsume
                                }), {
                                    it.retData?.apply {
                                        consumeList?.addAll(filterNotNull())
                                        // Reset before reloading so the next pass does not split
                                        // the same items again.
                                        needSplitConsume = mutableListOf()
                                        getConsumeList()
                                    }
                                })
                            } else {
                                matchAvailableWholeCoupon()
                                initData()
                                loadDataPayment()
                                loading?.dismiss()
                            }
                        }
                    }
                }
            }
        })
    }


}
