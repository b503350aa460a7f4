package com.torvivo.www.ui

import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.DiscType
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqConsumeCouponModel
import com.torvivo.www.net.model.ReqConsumeFullcutModel
import com.torvivo.www.net.model.ReqConsumeModel
import com.torvivo.www.net.model.ReqConsumePaymentModel
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqConsumeTicketModel
import com.torvivo.www.net.model.ReqConsumeVirModel
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty

class PaymentDetailActivity : BaseActivity() {

    @JvmField
    var pUserCard: MemberCardModel? = null

    @JvmField
    var pUser: MemberModel? = null

    @JvmField
    var consumeList: List<ResConsumeListModel.RetData.Consume>? = null

    private var sDisc: ResDiscListModel.RetData? = null

    private var sIntegral: Double? = null

    private var sFavorable: Double? = null

    @JvmField
    var sWholeCoupon: ConsumeFavModel? = null

    private var roomCodeList: List<String>? = null

    private var handCodeList: List<String>? = null

    /**
     * 原始支付方式列表
     */
    private lateinit var originPaymentList: List<ResPaymentTypeListModel.RetData>

    /**
     * 输入的会员余额
     */
    var inputMbrAmount: Double = 0.0

    /**
     * 生成提交结算的参数
     */
    private fun generateConsumeSettleParams(password: String, smsCode: String): ReqConsumeSettle {
        val settleParams = ReqConsumeSettle()

        val items = ArrayList<ResConsumeListModel.RetData.Consume>()
        // Copy of consumeList; null yields an empty list, so no items are sent.
        items.addAll(consumeList ?: emptyList())

        // Only one identifier list is sent: hand-card codes in hand-plate mode, room codes
        // otherwise.
        if (isHandPlate(this)) {
            settleParams.handCards = handCodeList  // 手牌号列表
        } else {
            settleParams.roomCodes = roomCodeList  // 房间编号列表
        }

        // Whole-order discount and card-type discount exclude each other: a chosen discount clears
        // the card type, and without one the member card's type is sent (null when there is no
        // card).
        if (sDisc != null) { // 选了全单折扣
            settleParams.discId = sDisc?.discId
            settleParams.discCardTypeId = null
        } else {
            settleParams.discId = null
            settleParams.discCardTypeId = pUserCard?.cardTypeId
        }
        settleParams.totalAmount = getTotalAmount()   // 订单实收金额
        settleParams.payAmount = getPayableAmount()    // 应收金额
        settleParams.remainAmount = getRemainingAmount() // 剩余金额
        settleParams.userId = pUser?.userId // 会员id
        settleParams.wholeCouponId = sWholeCoupon?.id // 整单优惠券id

        // 整单虚拟优惠
        settleParams.vir = ReqConsumeVirModel().apply {
            discountAmount = getDiscAmount()
            favAmount = getFavorableAmount()
            integralAmount = getIntegralAmount()
            integralNum = sIntegral

            groupbyAmount = getGroupByRealityAmount() // 分组实际总抵扣
            donateAmount = getDonateAmount() // 赠送金额 总金额
            fullcutAmount = getFullcutAmount() // 免单总金额
            ticketAmount = getTicketDeducAmount() // 券抵扣总金额
            couponAmount = getCouponAmount() // 券抵扣总金额
            wholeCouponAmount = getWholeCouponAmount() // 线上优惠整单
        }

        // 商品列表
        val consumeModels: List<ReqConsumeModel> = items.map { consume: ResConsumeListModel.RetData.Consume ->
            val sFav = consume.sFav
            ReqConsumeModel().apply {
                settleId = consume.settleId
                consumeId = consume.consumeId // 消费id
                itemId = consume.itemId // 商品id
                itemCode = consume.itemCode // 商品code
                itemName = consume.itemName // 商品名称
                price = consume.price        // 商品价格
                count = consume.count        // 商品个数
                payAmount = consume.realAmount()     // 实际支付金额
                donate = consume.isDonate    // 是否赠送
                setFullcut(getOe(consume.isFullcut))   // 是否免单

                // 折扣
                if (consume.isManualDisc && consume.manualDiscRate != null) {
                    this.discount = true
                    this.discountRate = consume.manualDiscRate
                    this.discountAmount = DiscType.fromInt(sysOrgSet?.discType).handleAmountPoint(consume.price * consume.count * (1 - getOe(consume.manualDiscRate)))
                } else {
                    // An item with a coupon or ticket that cannot be shared (isShare false) loses
                    // its discount, so both flag and amount are cleared.
                    this.discountAmount = if (sFav != null && !getOe(sFav.isShare)) 0.0 else consume.discount
                    this.discount = if ((sFav != null && !getOe(sFav.isShare))) false else getOe(consume.isDisc)
                }

                // 免单优惠
                if (getOe(consume.isFullcut)) {
                    this.setFullcut(ReqConsumeFullcutModel())
                    this.getFullcut()?.id = consume.fullcutId
                    this.getFullcut()?.amount = consume.fullcutMoney
                }

                // 店券优惠
                this.setTicket(sFav != null && !sFav.isCoupon)
                if (this.isTicket) {
                    this.setTicket(ReqConsumeTicketModel())
                    this.getTicket()?.id = sFav?.id
                    this.getTicket()?.userId = pUser?.userId
                    this.getTicket()?.ticketId = sFav?.ticketId
                    if (sFav?.ticketType != null) {
                        this.getTicket()?.ticketType = sFav.ticketType.toString()
                    }
                    this.getTicket()?.ticketName = sFav?.ticketName
                }
                // Flagged as group-buy whenever a coupon group id is present.
                this.gruopby = consume.couponGroupId.isNotEmpty()
                this.groupDeductionAmount = consume.couponGroupDeductionAmount

                // 消费券优惠
                this.setCoupon(sFav != null && sFav.isCoupon == true)
                if (this.isCoupon) {
                    this.setCoupon(ReqConsumeCouponModel())
                    this.getCoupon()?.id = sFav?.id
                    this.getCoupon()?.deductAmount = sFav?.deductionAmount
                    this.getCoupon()?.name = sFav?.couponTypeName
                }
                // Every item carries the same whole-order favorable amount, not a per-item share.
                favAmount = sFavorable
                handCardCode = consume.handCardCode
            }
        }
        settleParams.consumes = consumeModels

        // 支付方式
        val paymentModels: MutableList<ReqPaymentModel> = ArrayList()
        // Builds the member-balance payment (paymentType 3) and appends it to paymentModels. If no
        // such type exists, paymentType and paymentId stay null. originPaymentList must be
        // initialised before this runs.
        val generateMemberParams = {
            val payment = originPaymentList.find { it.paymentType == 3 }
            ReqConsumePaymentModel().apply {
                pay = inputMbrAmount
                paymentType = payment?.paymentType
                paymentId = payment?.id
                cardId = pUserCard?.id
                cardNo = pUserCard?.cardNo
                cardTypeId = pUserCard?.cardTypeId
                cardTypeName = pUserCard?.cardTypeName
                // Without a card, category 3 is sent.
                cardCategory = if (pUserCard == null) 3 else pUserCard?.type
                this.password = password
                this.smsVerifCode = smsCode
                this.userId = pUser?.userId
                this.intergalAmount = getIntegralAmount()
                this.intergalNum = sIntegral?.getIntValue()
                paymentModels.add(this)
            }
        }
        // 有会员卡，或选择了店券、优惠券时，生成会员卡余额支付方式
        if (pUserCard != null) {
            generateMemberParams()
        } else if (consumeList?.any { it.sFav != null } == true || sWholeCoupon != null) {
            generateMemberParams()
        }
        // 生成免单支付方式
        if (getFullcutAmount() > 0) {
            val payment = originPaymentList.find { it.paymentType == 18 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getFullcutAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成赠送支付方式
        if (getDonateAmount() > 0) {
            val payment = originPaymentList.find { it.paymentType == 13 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getDonateAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成优惠抵扣支付方式
        if (getFavorableAmount() > 0) {
            val payment = originPaymentList.find { it.paymentType == 14 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getFavorableAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成优惠券抵扣方式
        if (getMatchedCouponConsumeList().filter { item ->
                item.sFav?.isCoupon == true
            }.isNotEmpty() || sWholeCoupon != null) {
            val payment = originPaymentList.find { it.paymentType == 19 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getCouponAmount() + getWholeCouponAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成店券抵扣方式
        if (getMatchedCouponConsumeList().filter { item ->
                item.sFav?.isCoupon == false
            }.isNotEmpty()) {
            val payment = originPaymentList.find { it.paymentType == 15 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getTicketDeducAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成线上团抵扣方式
        if (getGroupByAmount() > 0) {
            val payment = originPaymentList.find { it.paymentType == 30 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getGroupByRealityAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }

        // 添加所有支付列表中的项
        paymentModels += generatePaymentParams() ?: emptyList()

        settleParams.payments = paymentModels

        return settleParams
    }

}
