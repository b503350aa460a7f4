/*
 * Describes one settlement payment line that Gson fills from capitalised JSON keys and that can be
 * passed through a Parcel. paymentName turns the numeric paymentType into a display label. The
 * Parcel constructor must read the seventeen fields in exactly the order writeToParcel writes
 * them. ConsumeDetailVm is a separate nested Gson model that adds coupon, deduction and discount
 * fields to its base class.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SettleDetail():Parcelable {
    @SerializedName("CardId")
    var cardId:String?=null
    @SerializedName("CardNo")
    var cardNo:String?=null
    @SerializedName("CardOrgId")
    var cardOrgId:String?=null
    @SerializedName("CardTypeId")
    var cardTypeId:String?=null
    @SerializedName("CardTypeName")
    var cardTypeName:String?=null
    @SerializedName("CouponId")
    var couponId:String?=null
    @SerializedName("CouponNo")
    var couponNo:String?=null
    @SerializedName("IsManual")
    var isManual:Int?=null
    @SerializedName("OutTradeNo")
    var outTradeNo:String?=null
    @SerializedName("Password")
    var password:String?=null
    @SerializedName("Pay")
    var pay:String?=null
    @SerializedName("PaymentId")
    var paymentId:String?=null
    @SerializedName("PaymentType")
    var paymentType:Int?=null
    @SerializedName("Remark")
    var remark:String?=null
    @SerializedName("SmsVerifCode")
    var smsVerifCode:String?=null
    @SerializedName("TerminalTime")
    var terminalTime:String?=null
    @SerializedName("TerminalTrace")
    var terminalTrace:String?=null

    /**
     * Has no backing field, so Gson and the Parcel code never touch it; it is recomputed from
     * paymentType on every read.
     */
    val paymentName:String
        get() {
            // Codes 1 to 22 and -1 each have their own label; a null paymentType, or any other
            // code such as 0 or 23, falls to else and gives "--".
            return when (paymentType) {
                1-> "现金"
                2 -> "银联"
                3 -> "会员"
                4 -> "微信"
                5 -> "优惠券"
                6-> "挂账"
                7-> "平账"
                8-> "易脚"
                9-> "美团"
                10->"口碑"
                11->"支付宝"
                12->"店长免单"
                13->"赠单"
                14->"优惠"
                15->"套票"
                16->"金天鹅"
                17->"C端钱包"
                18->"减免"
                19->"会员抵扣券"
                20->"会员积分结账"
                21->"会员赠送券"
                22->"团购券"
                -1->"自定义"
                else->"--"
            }
        }

    constructor(parcel: Parcel) : this() {
        cardId = parcel.readString()
        cardNo = parcel.readString()
        cardOrgId = parcel.readString()
        cardTypeId = parcel.readString()
        cardTypeName = parcel.readString()
        couponId = parcel.readString()
        couponNo = parcel.readString()
        // readValue pairs with writeValue so a null isManual comes back as null; the as? cast
        // yields null rather than throwing if the stored value is not an Int.
        isManual = parcel.readValue(Int::class.java.classLoader) as? Int
        outTradeNo = parcel.readString()
        password = parcel.readString()
        pay = parcel.readString()
        paymentId = parcel.readString()
        paymentType = parcel.readValue(Int::class.java.classLoader) as? Int
        remark = parcel.readString()
        smsVerifCode = parcel.readString()
        terminalTime = parcel.readString()
        terminalTrace = parcel.readString()
    }

    /**
     * This order is the contract with the Parcel constructor; a field added here must be read at
     * the same position there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeString(cardNo)
        parcel.writeString(cardOrgId)
        parcel.writeString(cardTypeId)
        parcel.writeString(cardTypeName)
        parcel.writeString(couponId)
        parcel.writeString(couponNo)
        // writeValue is used for the two nullable Ints because writeInt cannot record a null.
        parcel.writeValue(isManual)
        parcel.writeString(outTradeNo)
        parcel.writeString(password)
        parcel.writeString(pay)
        parcel.writeString(paymentId)
        parcel.writeValue(paymentType)
        parcel.writeString(remark)
        parcel.writeString(smsVerifCode)
        parcel.writeString(terminalTime)
        parcel.writeString(terminalTrace)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcel unmarshalling finds it as the class's
     * static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<SettleDetail> {
        override fun createFromParcel(parcel: Parcel): SettleDetail {
            return SettleDetail(parcel)
        }

        override fun newArray(size: Int): Array<SettleDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Gson-only model that adds coupon, deduction and discount fields to those of its base class;
     * unlike SettleDetail, its own body has no Parcel code.
     */
    class ConsumeDetailVm : ResConsumeListModel.RetData.Consume() {
        @SerializedName("CouponId")
        var couponId:String?=null
        @SerializedName("CardCoupon")
        var cardCoupon:CardCoupon?=null
        /**
         * Only the id and name of the nested CardCoupon JSON object are mapped; other keys are
         * ignored.
         */
        class CardCoupon{
            @SerializedName("Id")
            var id:String?=null
            @SerializedName("Name")
            var name:String?=null
        }

        @SerializedName("DeductionAmount")
        var deductionAmount:Double?=null
        @SerializedName("TicketType")
        var ticketType:Int?=null
        @SerializedName("CouponTypeName")
        var couponTypeName:String?=null

        @SerializedName("GivenCoupon")
        var givenCoupon:GivenCoupon?=null
        class GivenCoupon{
            @SerializedName("Id")
            var id:String?=null
            @SerializedName("Name")
            var name:String?=null
        }
        @SerializedName("DisRate")
        var disRate:Double?=null
        @SerializedName("IsRestoresPrice")
        var isRestoresPrice:Boolean?=null
        @SerializedName("FavourShare")
        var favourShare:Double?=null
    }
}
