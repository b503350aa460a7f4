package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * All eight fields travel as strings, including tranSts codes such as U02 and payTime. No parsing
 * happens in this class.
 */
class RetSxfPaymentBarCardModel() : Parcelable {
    /**状态码*/
    @SerializedName("bizCode") var bizCode: String? = null
    /**错误信息*/
    @SerializedName("bizMsg") var bizMsg: String? = null
    /**随行付订单*/
    @SerializedName("sxfUuid") var sxfUuid: String? = null
    /**交易状态 U00:等待支付 U01 支付中 U02 已付款 U03 支付失败 U04 已关闭 U05 退款成功 U06 退款失败*/
    @SerializedName("tranSts") var tranSts: String? = null
    /**交易标识*/
    @SerializedName("uuid") var uuid: String? = null
    /**支付完成时间*/
    @SerializedName("payTime") var payTime: String? = null

    /**
     *支付方式：1 码上收 2 随行付主扫 3  随行付被扫 4 预付卡
     */
    @SerializedName("payWay") var payWay: String? = null
    /**
     * SXFJHPAY 基汇支付宝  SXFJHWX 基汇微信
     * SXFJHBANK 基汇网银  SXFWXPAY 随行付微信
     * alipay  支付宝  wxPay  微信  INDEFINITE 不确定 appPay 云闪付
     * */
    @SerializedName("payType") var payType: String? = null

    /**
     * Reads must follow writeToParcel in the same order. Since every field is a string, a swapped
     * pair would not fail; it would silently exchange values.
     */
    constructor(parcel: Parcel) : this() {
        bizCode = parcel.readString()
        bizMsg = parcel.readString()
        sxfUuid = parcel.readString()
        tranSts = parcel.readString()
        uuid = parcel.readString()
        payTime = parcel.readString()
        payWay = parcel.readString()
        payType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bizCode)
        parcel.writeString(bizMsg)
        parcel.writeString(sxfUuid)
        parcel.writeString(tranSts)
        parcel.writeString(uuid)
        parcel.writeString(payTime)
        parcel.writeString(payWay)
        parcel.writeString(payType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetSxfPaymentBarCardModel> {
        override fun createFromParcel(parcel: Parcel): RetSxfPaymentBarCardModel {
            return RetSxfPaymentBarCardModel(parcel)
        }

        override fun newArray(size: Int): Array<RetSxfPaymentBarCardModel?> {
            return arrayOfNulls(size)
        }
    }

}
