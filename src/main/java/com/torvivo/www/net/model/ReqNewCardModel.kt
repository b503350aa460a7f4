/*
 * Request body for a new card. At construction it copies the member and card details from a
 * CardModel, and it leaves the payment, coupon, ticket, sales and sub-card data for the caller to
 * fill in. Nested classes model the trade detail, given coupon, coupon type and sub-card entries,
 * and Gson writes each one under the PascalCase names in its @SerializedName. Totals such as
 * TotalMoney and TotalTicketMoney are plain fields, and nothing here computes them from the lists.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.model.SalesInfo
import com.torvivo.www.ui.model.Ticket

/**
 * Because cardModel is a val property, it is also a field, so with default Gson settings it would
 * be written under the key cardModel alongside the copied values.
 */
class ReqNewCardModel(ctx: Context, val cardModel: CardModel) : ReqBaseModel(ctx) {

    /**
     * This initializer and the other cardModel-based ones read their value once during
     * construction, so reassigning a property on cardModel later does not update these fields.
     */
    @SerializedName("BirthDay")
    var birthDay = cardModel.birthDay

    @SerializedName("CardNo")
    var cardNo = cardModel.cardNo

    @SerializedName("CardPing")
    var cardPing = cardModel.cardPing

    @SerializedName("CardTradeDetailList")
    var cardTradeDetailList: List<CardTradeDetail>? = null

    @SerializedName("CardTypeChargeId")
    var cardTypeChargeId: String? = null

    @SerializedName("CardTypeId")
    var cardTypeId = cardModel.cardTypeId

    @SerializedName("CardTypeName")
    var cardTypeName = cardModel.cardTypeName

    @SerializedName("ChargeSchemeDonate")
    var chargeSchemeDonate: Double? = null

    @SerializedName("ChargeSchemeId")
    var chargeSchemeId: String? = null

    @SerializedName("ChargeSchemeName")
    var chargeSchemeName: String? = null

    @SerializedName("ChargeSchemePrice")
    var chargeSchemePrice: Double? = null

    @SerializedName("ChargeSchemeType")
    var chargeSchemeType: Int? = null

    /**
     * This list is null by default, unlike couponTypeList, so it stays unset until assigned.
     */
    @SerializedName("CouponGivenList")
    var couponGivenList: MutableList<CouponGiven>? = null

    /**
     * This list defaults to an empty list rather than null, so it serializes as [] unless
     * replaced. Elements cannot be added to emptyList(), so assign a new list instead.
     */
    @SerializedName("CouponTypeList")
    var couponTypeList: List<CouponType>? = emptyList()

    @SerializedName("CupId")
    var cupId = cardModel.cupId

    /**
     * A null donate on the card becomes 0.0, so this field is never null: null gives 0.0, and 50.0
     * stays 50.0.
     */
    @SerializedName("Donate")
    var donate = cardModel.donate ?: 0.0

    @SerializedName("ExpireTime")
    var expireTime = cardModel.expireTime

    @SerializedName("FingerList")
    var fingerList: MutableList<String>? = null

    @SerializedName("IsBindSMS")
    var isBindSMS: Boolean? = null

    @SerializedName("IsOverdue")
    var isOverdue = cardModel.isOverdue

    @SerializedName("IsReceipt")
    var isReceipt: Boolean? = null

    @SerializedName("IsScanPay")
    var isScanPay: Boolean? = null

    @SerializedName("MemberId")
    var memberId: String? = null

    @SerializedName("MemberName")
    var memberName = cardModel.memberName

    @SerializedName("MemberPhone")
    var memberPhone = cardModel.memberPhone

    /**
     * Money is non-null and starts at 0.0, so it is always present even when the caller never sets
     * it.
     */
    @SerializedName("Money")
    var money: Double = 0.0

    @SerializedName("Operator")
    var operator: String? = null

    @SerializedName("Overdue")
    var overdue = cardModel.overdue

    @SerializedName("Password")
    var password = cardModel.password

    @SerializedName("RechargeSalesList")
    var rechargeSalesList: List<SalesInfo>? = null

    @SerializedName("Remark")
    var remark: String? = null

    @SerializedName("Sex")
    var sex = cardModel.sex

    @SerializedName("SubCard")
    var subCard: SubCard? = null

    @SerializedName("TicketList")
    var ticketList: List<Ticket>? = null

    @SerializedName("TotalCoponMoney")
    var totalCoponMoney: Double? = null

    @SerializedName("TotalGiveCoponMoney")
    var totalGiveCoponMoney: Double? = null

    @SerializedName("TotalMoney")
    var totalMoney: Double? = null

    @SerializedName("TotalTicketMoney")
    var totalTicketMoney: Double? = null

    /**
     * Each instance is one payment record of the trade, and the list that holds these is null
     * until the caller assigns it.
     */
    class CardTradeDetail {

        @SerializedName("IsManual")//手工录入记录
        var isManual: Boolean? = null

        @SerializedName("OutTradeNo")
        var outTradeNo: String? = null//订单号

        @SerializedName("Pay")
        var pay: Double? = null//金额

        @SerializedName("PaymentId")
        var paymentId: String? = null//支付方式id

        @SerializedName("SalesCode")
        var salesCode: String? = null//销售code

        @SerializedName("SalesId")
        var salesId: String? = null//销售人id

        @SerializedName("SalesName")
        var salesName: String? = null//销售名

        @SerializedName("TerminalTime")
        var terminalTime: String? = null//操作时间

        @SerializedName("TerminalTrace")
        var terminalTrace: String? = null//终端流水号
    }

    class CouponGiven {

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("Name")
        var name: String? = null

        /**
         * Num is a Double here but an Int in CouponType, so the two JSON shapes are not
         * interchangeable.
         */
        @SerializedName("Num")
        var num: Double? = null

        @SerializedName("Price")
        var price: Double? = null
    }

    class CouponType {

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("Num")
        var num: Int? = null
    }

    /**
     * The sub-card settings are sent as one nested JSON object under SubCard, and the whole object
     * is null until set.
     */
    class SubCard {

        @SerializedName("Day")
        var day: Int? = null

        @SerializedName("IsClear")
        var isClear: Boolean? = null

        @SerializedName("IsOneOff")
        var isOneOff: Boolean? = null

        @SerializedName("OnceReturnMoney")
        var onceReturnMoney: Double? = null

        @SerializedName("SubCardId")
        var subCardId: String? = null

        @SerializedName("SubCardNo")
        var subCardNo: String? = null

        @SerializedName("SubCardTypeId")
        var subCardTypeId: String? = null

        @SerializedName("SubCardTypeName")
        var subCardTypeName: String? = null

        @SerializedName("TotalReturnMoney")
        var totalReturnMoney: Double? = null
    }
}
