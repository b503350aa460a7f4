/*
 * Has the same seven fields and JSON keys as ReqAggPaymentFyModel, extends ReqAggPaymentModel, and
 * implements Parcelable by hand.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReqAggPaymentYsModel() : ReqAggPaymentModel() {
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

    @SerializedName("PayType")
    var payType: Int?= null
    /**1:银行刷卡 2：系统标识收款 3凡易扫码 4.瑞风扫码固定*/
    @SerializedName("PayWay")
    var payWay: Int? = null

    /**
     * Reads the fields in the exact order writeToParcel writes them. totalAmount, payType and
     * payWay use readValue so that nulls are kept.
     */
    constructor(parcel: Parcel) : this() {
        outTradeNo = parcel.readString()
        tradeNo = parcel.readString()
        totalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        mchCd = parcel.readString()
        shopDate = parcel.readString()
        payType = parcel.readValue(Int::class.java.classLoader) as? Int
        payWay = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Strings go through writeString and nullable numbers through writeValue, which records a type
     * tag so readValue can restore either null or the boxed value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outTradeNo)
        parcel.writeString(tradeNo)
        parcel.writeValue(totalAmount)
        parcel.writeString(mchCd)
        parcel.writeString(shopDate)
        parcel.writeValue(payType)
        parcel.writeValue(payWay)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqAggPaymentYsModel> {
        override fun createFromParcel(parcel: Parcel): ReqAggPaymentYsModel {
            return ReqAggPaymentYsModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqAggPaymentYsModel?> {
            return arrayOfNulls(size)
        }
    }
}
