/*
 * Holds a payment result that Gson parses from JSON, with every field nullable so that keys
 * missing from the response stay null. Gson fills each field by the key in its @SerializedName.
 * The Parcelable methods let an instance pass between Android components: writeToParcel and the
 * Parcel constructor walk the same fields in the same order, and CREATOR connects them so the
 * platform can rebuild the object.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The primary constructor takes no arguments, so every instance, including one built from a
 * Parcel, starts with all fields null.
 */
class YSPaymentBarCardModel() : Parcelable {

    @SerializedName("account_date")
    var accountDate: String? = null

    @SerializedName("alipay_coupon_good_detail")
    var alipayCouponGoodDetail: String? = null

    @SerializedName("alipay_coupon_info")
    var alipayCouponInfo: String? = null

    /**
     * Callers use the Kotlin name buyserUserId, but Gson matches only the JSON key buyer_user_id,
     * so renaming the property does not change parsing.
     */
    @SerializedName("buyer_user_id")
    var buyserUserId: String? = null

    @SerializedName("card_type")
    var cardType: String? = null

    @SerializedName("channel_recv_sn")
    var channelRecvSn: String? = null

    @SerializedName("channel_send_sn")
    var channelSendSn: String? = null

    @SerializedName("code")
    var code: String? = null

    /**
     * Gson matches keys case-sensitively, so this field is filled only when the response key is
     * spelled coupon_Info with a capital I.
     */
    @SerializedName("coupon_Info")
    var couponInfo: String? = null

    @SerializedName("extra_common_param")
    var extraCommonParam: String? = null

    @SerializedName("is_discount")
    var isDiscount: String? = null

    @SerializedName("marketing_rule_json")
    var marketingRuleJson: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("openId")
    var openId: String? = null

    @SerializedName("out_trade_no")
    var outTradeNo: String? = null

    @SerializedName("pay_success_time")
    var paySuccessTime: String? = null

    /**
     * Amounts are boxed Double so an absent value stays null instead of becoming 0.0. The parcel
     * code keeps that null by using writeValue and readValue rather than writeDouble.
     */
    @SerializedName("preferential_amount")
    var preferentialAmount: Double? = null

    @SerializedName("preferential_fee")
    var preferentialFee: Double? = null

    @SerializedName("risk_info")
    var riskInfo: String? = null

    @SerializedName("settlement_amount")
    var settlementAmount: Double? = null

    @SerializedName("sub_code")
    var subCode: String? = null

    @SerializedName("sub_msg")
    var subMsg: String? = null

    @SerializedName("total_amount")
    var totalAmount: Double? = null

    @SerializedName("total_discount")
    var totalDiscount: Double? = null

    @SerializedName("total_discount_fee")
    var totalDiscountFee: Double? = null

    @SerializedName("trade_no")
    var tradeNo: String? = null

    @SerializedName("trade_status")
    var tradeStatus: String? = null

    /**
     * The same case rule applies here: this field is filled only from the key TradeStatusExt.
     */
    @SerializedName("TradeStatusExt")
    var tradeStatusExt: String? = null

    @SerializedName("wxpay_coupon_info")
    var wxpayCouponInfo: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field names,
     * so adding, removing or reordering a field on one side only shifts every later read, and a
     * String would then be read where a Double tag was written.
     */
    constructor(parcel: Parcel) : this() {
        accountDate = parcel.readString()
        alipayCouponGoodDetail = parcel.readString()
        alipayCouponInfo = parcel.readString()
        buyserUserId = parcel.readString()
        cardType = parcel.readString()
        channelRecvSn = parcel.readString()
        channelSendSn = parcel.readString()
        code = parcel.readString()
        couponInfo = parcel.readString()
        extraCommonParam = parcel.readString()
        isDiscount = parcel.readString()
        marketingRuleJson = parcel.readString()
        msg = parcel.readString()
        openId = parcel.readString()
        outTradeNo = parcel.readString()
        paySuccessTime = parcel.readString()
        // readValue reads the type tag that writeValue wrote. A null tag gives null, and a double
        // tag gives the boxed value, so 12.5 comes back as 12.5. The as? cast turns any other type
        // into null instead of throwing.
        preferentialAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        preferentialFee = parcel.readValue(Double::class.java.classLoader) as? Double
        riskInfo = parcel.readString()
        settlementAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        subCode = parcel.readString()
        subMsg = parcel.readString()
        totalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        totalDiscount = parcel.readValue(Double::class.java.classLoader) as? Double
        totalDiscountFee = parcel.readValue(Double::class.java.classLoader) as? Double
        tradeNo = parcel.readString()
        tradeStatus = parcel.readString()
        tradeStatusExt = parcel.readString()
        wxpayCouponInfo = parcel.readString()
    }

    /**
     * Writes each field once, in the order the Parcel constructor reads them. writeString accepts
     * null, so null strings come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountDate)
        parcel.writeString(alipayCouponGoodDetail)
        parcel.writeString(alipayCouponInfo)
        parcel.writeString(buyserUserId)
        parcel.writeString(cardType)
        parcel.writeString(channelRecvSn)
        parcel.writeString(channelSendSn)
        parcel.writeString(code)
        parcel.writeString(couponInfo)
        parcel.writeString(extraCommonParam)
        parcel.writeString(isDiscount)
        parcel.writeString(marketingRuleJson)
        parcel.writeString(msg)
        parcel.writeString(openId)
        parcel.writeString(outTradeNo)
        parcel.writeString(paySuccessTime)
        parcel.writeValue(preferentialAmount)
        parcel.writeValue(preferentialFee)
        parcel.writeString(riskInfo)
        parcel.writeValue(settlementAmount)
        parcel.writeString(subCode)
        parcel.writeString(subMsg)
        parcel.writeValue(totalAmount)
        parcel.writeValue(totalDiscount)
        parcel.writeValue(totalDiscountFee)
        parcel.writeString(tradeNo)
        parcel.writeString(tradeStatus)
        parcel.writeString(tradeStatusExt)
        parcel.writeString(wxpayCouponInfo)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<YSPaymentBarCardModel> {
        override fun createFromParcel(parcel: Parcel): YSPaymentBarCardModel {
            return YSPaymentBarCardModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the caller fills element by
         * element.
         */
        override fun newArray(size: Int): Array<YSPaymentBarCardModel?> {
            return arrayOfNulls(size)
        }
    }

}
