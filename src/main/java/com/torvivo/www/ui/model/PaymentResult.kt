/*
 * Holds the outcome of a payment call. Gson fills the annotated fields from JSON, while paymentId
 * and reqModel carry no SerializedName annotation. The class is also Parcelable, so it can be
 * flattened into a Parcel and rebuilt. A Parcel stores no field names, so the Parcel constructor
 * must read values in exactly the order writeToParcel writes them.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PaymentResult() : Parcelable {
    @SerializedName("Amount")
    var amount: Double? = null

    @SerializedName("OpenId")
    var openId: String? = null

    @SerializedName("OutTradeNo")
    var outTradeNo: String? = null

    @SerializedName("PayType")
    var payType: String? = null

    @SerializedName("ResultCode")
    var resultCode: String? = null

    @SerializedName("ResultMsg")
    var resultMsg: String? = null

    @SerializedName("IsTradeState")
    var isTradeState: Boolean = false

    @SerializedName("TotalFee")
    var totalFee: String? = null

    var paymentId: String? = null

    var reqModel: ChargeModel? = null

    constructor(parcel: Parcel) : this() {
        outTradeNo = parcel.readString()
        openId = parcel.readString()
        // The boolean travels as one byte: true writes 1, and any nonzero byte reads back as true.
        isTradeState = parcel.readByte() != 0.toByte()
        totalFee = parcel.readString()
        resultCode = parcel.readString()
        resultMsg = parcel.readString()
        payType = parcel.readString()
        // writeValue tags the value with its type, so a null amount survives the round trip, and
        // the safe cast yields null instead of throwing.
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        paymentId = parcel.readString()
        // ChargeModel must itself be Parcelable; a null reqModel is written as null and read back
        // as null.
        reqModel = parcel.readParcelable(ChargeModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outTradeNo)
        parcel.writeString(openId)
        parcel.writeByte(if (isTradeState) 1 else 0)
        parcel.writeString(totalFee)
        parcel.writeString(resultCode)
        parcel.writeString(resultMsg)
        parcel.writeString(payType)
        parcel.writeValue(amount)
        parcel.writeString(paymentId)
        parcel.writeParcelable(reqModel, flags)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaymentResult> {
        override fun createFromParcel(parcel: Parcel): PaymentResult {
            return PaymentResult(parcel)
        }

        override fun newArray(size: Int): Array<PaymentResult?> {
            return arrayOfNulls(size)
        }
    }

}
