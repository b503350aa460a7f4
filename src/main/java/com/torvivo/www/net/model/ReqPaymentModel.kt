/*
 * Describes one payment line inside a card payment request, with Gson keys for the JSON body and a
 * Parcelable form so ReqPaymentCard can nest a list of them through writeTypedList and this
 * CREATOR. Reading and writing follow the same four-field order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 会员卡付款 ReqPayment
 */
open class ReqPaymentModel():Parcelable{

    @SerializedName("Pay")
    var pay:Double? = null
    @SerializedName("PaymentId")
    var paymentId:String?=null
    @SerializedName("PaymentName")
    var paymentName:String?=null
    @SerializedName("PaymentType")
    var paymentType:Int?=null

    /**
     * pay and paymentType go through readValue, so a missing amount or type stays null, while a
     * pay of 30.0 reads back as 30.0.
     */
    constructor(parcel: Parcel) : this() {
        pay = parcel.readValue(Double::class.java.classLoader) as? Double
        paymentId = parcel.readString()
        paymentName = parcel.readString()
        paymentType = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(pay)
        parcel.writeString(paymentId)
        parcel.writeString(paymentName)
        parcel.writeValue(paymentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqPaymentModel> {
        override fun createFromParcel(parcel: Parcel): ReqPaymentModel {
            return ReqPaymentModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqPaymentModel?> {
            return arrayOfNulls(size)
        }
    }
}
