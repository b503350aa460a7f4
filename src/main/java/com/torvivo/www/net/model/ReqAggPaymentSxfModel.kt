/*
 * Holds a payment result as a Parcelable request model with Gson key mapping. Most amounts and ids
 * are kept as strings, while the type, state and way codes are nullable Ints. The Parcel
 * constructor reads fourteen fields in exactly the order writeToParcel writes them. Any field
 * added to or moved in one must be mirrored in the other, or later fields will be read from the
 * wrong slots.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 随行付
 */
class ReqAggPaymentSxfModel() : ReqAggPaymentModel() {
    /**瑞风应用 */
    @SerializedName("IncomeAmount")
    var incomeAmount: String?= null
    @SerializedName("OrderNo")
    var orderNo: String?= null
    @SerializedName("OrgId")
    var orgId: String?= null
    @SerializedName("PayAmount")
    var payAmount: String?= null
    @SerializedName("PayTime")
    var payTime: String?= null
    @SerializedName("PayType")
    var payType: Int?= null
    @SerializedName("PointAmount")
    var pointAmount: String?= null
    @SerializedName("RecFeeAmt")
    var recFeeAmt: String?= null
    @SerializedName("State")
    var state: Int?= null
    @SerializedName("SxfUuid")
    var sxfUuid: String?= null
    @SerializedName("TQUuid")
    var tqUuid: String?= null
    @SerializedName("TranAmount")
    var tranAmount: String?= null
    @SerializedName("TranType")
    var tranType: Int?= null
    /**1:银行刷卡 2：系统标识收款 3凡易扫码 4.瑞风扫码固定*/
    @SerializedName("payWay")
    var payWay: Int? = null

    /**
     * Starts from the no-argument constructor, so every field begins null, then overwrites each
     * one from the Parcel. Ints are read with readValue, so a written null comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        incomeAmount = parcel.readString()
        orderNo = parcel.readString()
        orgId = parcel.readString()
        payAmount = parcel.readString()
        payTime = parcel.readString()
        payType = parcel.readValue(Int::class.java.classLoader) as? Int
        pointAmount = parcel.readString()
        recFeeAmt = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        sxfUuid = parcel.readString()
        tqUuid = parcel.readString()
        tranAmount = parcel.readString()
        tranType = parcel.readValue(Int::class.java.classLoader) as? Int
        payWay = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * flags is ignored, and every field is written unconditionally, nulls included. payWay goes
     * out last to match the read side. Its JSON key is lowercase "payWay", unlike the capitalised
     * PayWay key in the other payment models.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(incomeAmount)
        parcel.writeString(orderNo)
        parcel.writeString(orgId)
        parcel.writeString(payAmount)
        parcel.writeString(payTime)
        parcel.writeValue(payType)
        parcel.writeString(pointAmount)
        parcel.writeString(recFeeAmt)
        parcel.writeValue(state)
        parcel.writeString(sxfUuid)
        parcel.writeString(tqUuid)
        parcel.writeString(tranAmount)
        parcel.writeValue(tranType)
        parcel.writeValue(payWay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqAggPaymentSxfModel> {
        override fun createFromParcel(parcel: Parcel): ReqAggPaymentSxfModel {
            return ReqAggPaymentSxfModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqAggPaymentSxfModel?> {
            return arrayOfNulls(size)
        }
    }
}
