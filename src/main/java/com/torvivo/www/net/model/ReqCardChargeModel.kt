/*
 * Describes a card charge request as an object Gson can serialise: the top-level properties hold
 * the amounts, scheme, card, member and flag values, and the nested classes give the shape of each
 * entry in the payment, coupon-type and given-coupon lists. Each property is written under the
 * exact key in its @SerializedName annotation, so a Kotlin property can be renamed without effect,
 * but changing a key string changes the JSON.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.ui.model.SalesInfo
import com.torvivo.www.ui.model.Ticket

/**
 * The constructor keeps nothing of ctx itself and passes it unchanged to ReqBaseModel, so a
 * Context must be at hand wherever a request is built.
 */
class ReqCardChargeModel(ctx:Context):ReqBaseModel(ctx){
    //充值金额
    @SerializedName("Money")
    var money:Double=0.0
    //赠送金额
    @SerializedName("Donate")
    var donate:Double=0.0
    /**
     * Unlike money and donate, which start at 0.0 and so always hold a number, this property and
     * every later one starts as null and stays null until a caller sets it.
     */
    @SerializedName("CardTypeChargeId")
    var cardTypeChargeId:String?=null
    @SerializedName("CardTypeId")
    var cardTypeId:String?=null
    @SerializedName("CardId")
    var cardId:String?=null
    @SerializedName("MemberPhone")
    var memberPhone:String?=null
    @SerializedName("Opertor")
    var opertor:String?=null
    @SerializedName("RechargeType")
    var rechargeType:Int?=null
    @SerializedName("Remark")
    var remark:String?=null
    @SerializedName("ChargeSchemeType")
    var chargeSchemeType:Int?=null
    @SerializedName("ChargeSchemeId")
    var chargeSchemeId:String?=null
    @SerializedName("ChargeSchemeName")
    var chargeSchemeName:String?=null
    /**
     * chargeSchemePrice is a Double, but chargeSchemeDonate is a String, so a donate value must be
     * turned into text before it is assigned.
     */
    @SerializedName("ChargeSchemePrice")
    var chargeSchemePrice:Double?=null
    @SerializedName("ChargeSchemeDonate")
    var chargeSchemeDonate:String?=null
    @SerializedName("IsReceipt")
    var isReceipt:Boolean?=null
    @SerializedName("IsBindSMS")
    var isBindSMS:Boolean?=null
    @SerializedName("CorsOrgId")
    var corsOrgId:String?=null
    @SerializedName("Sex")
    var sex:String?=null
    //优惠券总面值
    @SerializedName("TotalCoponMoney")
    var totalCoponMoney:Double?=null
    //赠送券总面值
    @SerializedName("TotalGiveCoponMoney")
    var totalGiveCoponMoney:Int?=null
    //计次卡总面值
    @SerializedName("TotalTicketMoney")
    var totalTicketMoney:Double?=null
    //总支付
    @SerializedName("TotalPay")
    var totalPay:Double?=null

    @SerializedName("TotalMoney")
    var totalMoney:Double?=null

    //付款明细
    @SerializedName("CardTradeDetailList")
    var cardTradeDetailList:List<CardTradeDetail>?=null
    //销售人员信息
    @SerializedName("RechargeSalesList")
    var rechargeSalesList:List<SalesInfo>?=null
    //优惠券类型
    @SerializedName("CouponTypeList")
    var couponTypeList:List<CouponType>?=null
    /**
     * Only this list is declared as MutableList, so a caller holding it can add or remove given
     * coupons in place after assigning it.
     */
    @SerializedName("CouponGivenList")
    var couponGivenList:MutableList<CouponGiven>?=null
    @SerializedName("TicketList")
    var ticketList:List<Ticket>?=null

/***********************************子类******************************************************************************************************************/

    /**
     * 付款明细
     */
    class CardTradeDetail(){
        /**
         * CardTradeDetail is a nested class, not an inner one, so rows can be created without an
         * outer request and then gathered into cardTradeDetailList.
         */
        @SerializedName("PaymentId")
        var paymentId:String?=null

        @SerializedName("Pay")
        var pay:Double?=null
        @SerializedName("OutTradeNo")
        var outTradeNo:String?=null
        @SerializedName("TerminalTime")
        var terminalTime:String?=null
        @SerializedName("TerminalTrace")
        var terminalTrace:String?=null
        @SerializedName("IsManual")
        var isManual:Int?=null

        /**
         * Each payment row carries its own sales fields, kept apart from the rechargeSalesList on
         * the outer request.
         */
        @SerializedName("SalesId")
        var salesId:String?=null
        @SerializedName("SalesName")
        var salesName:String?=null
        @SerializedName("SalesCode")
        var salesCode:String?=null
    }

    /**
     * 优惠券
     */
    class  CouponType(){
        @SerializedName("Name")
        var name:String?=null
        @SerializedName("Id")
        var id:String?=null
        @SerializedName("Num")
        var num:Int?=null
        @SerializedName("Price")
        var price:Double?=null

    }

    /**
     * Uses the same Name, Id and Num keys as CouponType but has no Price field.
     */
    class CouponGiven(){
        @SerializedName("Name")
        var name:String?=null
        @SerializedName("Id")
        var id:String?=null
        @SerializedName("Num")
        var num:Int?=null


    }


}
