/*
 * Carries a payment result as a Parcelable request model. Gson maps each field to its JSON key,
 * while the Parcel constructor and writeToParcel copy the same seven fields by position, so both
 * must keep one shared order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 凡易
 */
class ReqAggPaymentFyModel() : ReqAggPaymentModel() {
    @SerializedName("OutTradeNo")
    var outTradeNo: String?= null
    @SerializedName("TradeNo")
    var tradeNo: String?= null
    @SerializedName("TotalAmount")
    var totalAmount: Double?= null
    @SerializedName("MchCd")
    var mchCd: String?= null
    @SerializedName("ShopDate")
    var shopDate: String?= null


    /**凡易应用 类型 1:微信付款码，2:支付宝付款码*/
    @SerializedName("PayType")
    var payType: Int?= null
    /**1:银行刷卡 2：系统标识收款 3凡易扫码 4.瑞风扫码固定*/
    @SerializedName("PayWay")
    var payWay: Int? = null

    constructor(parcel: Parcel) : this() {
        outTradeNo = parcel.readString()
        tradeNo = parcel.readString()
        // Nullable numbers go through readValue/writeValue rather than readDouble/readInt, so a
        // null amount or type survives the round trip; as? yields null when the slot held none.
        totalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mchCd = parcel.readString()
        shopDate = parcel.readString()
        payType = parcel.readValue(Int::class.java.classLoader) as? Int
        payWay = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outTradeNo)
        parcel.writeString(tradeNo)
        parcel.writeValue(totalAmount)
        parcel.writeString(mchCd)
        parcel.writeString(shopDate)
        parcel.writeValue(payType)
        parcel.writeValue(payWay)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR and uses it to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReqAggPaymentFyModel> {
        override fun createFromParcel(parcel: Parcel): ReqAggPaymentFyModel {
            return ReqAggPaymentFyModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqAggPaymentFyModel?> {
            return arrayOfNulls(size)
        }
    }
}
