/*
 * Holds a payment query response that Gson parses from the annotated JSON keys, and it moves
 * between Android components as a Parcelable. Nine fields are Strings and orderAmt is a nullable
 * Double. The write and read methods must list all ten fields in the same order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RetNewFYPaymentQueryModelModel() : Parcelable {
    @SerializedName("resultCode") var resultCode: String? = null
    @SerializedName("resultMsg") var resultMsg: String? = null
    @SerializedName("mchntCd") var mchntCd: String? = null
    @SerializedName("randomStr") var randomStr: String? = null
    @SerializedName("orderType") var orderType: String? = null
    @SerializedName("mchntOrderNo") var mchntOrderNo: String? = null
    @SerializedName("transactionId") var transactionId: String? = null
    @SerializedName("transStat") var transStat: String? = null
    /**
     * Nullable, so a missing amount stays distinct from zero. writeDouble cannot carry null, so
     * this field is parcelled with writeValue and readValue instead.
     */
    @SerializedName("orderAmt") var orderAmt: Double? = null
    @SerializedName("sign") var sign: String? = null

    constructor(parcel: Parcel) : this() {
        resultCode = parcel.readString()
        resultMsg = parcel.readString()
        mchntCd = parcel.readString()
        randomStr = parcel.readString()
        orderType = parcel.readString()
        mchntOrderNo = parcel.readString()
        transactionId = parcel.readString()
        transStat = parcel.readString()
        // readValue returns the boxed value, or null if null was written. The safe cast leaves
        // orderAmt null if the slot holds anything other than a Double.
        orderAmt = parcel.readValue(Double::class.java.classLoader) as? Double
        sign = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultCode)
        parcel.writeString(resultMsg)
        parcel.writeString(mchntCd)
        parcel.writeString(randomStr)
        parcel.writeString(orderType)
        parcel.writeString(mchntOrderNo)
        parcel.writeString(transactionId)
        parcel.writeString(transStat)
        // writeValue stores a type tag ahead of the value, which lets readValue restore both null
        // and a Double.
        parcel.writeValue(orderAmt)
        parcel.writeString(sign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetNewFYPaymentQueryModelModel> {
        override fun createFromParcel(parcel: Parcel): RetNewFYPaymentQueryModelModel {
            return RetNewFYPaymentQueryModelModel(parcel)
        }

        override fun newArray(size: Int): Array<RetNewFYPaymentQueryModelModel?> {
            return arrayOfNulls(size)
        }
    }

}
