/*
 * Holds one payment entry of a consumption record. Gson fills it from the JSON keys, and
 * AnalyseConsumeModel parcels a list of these through writeTypedList and createTypedArrayList,
 * which call writeToParcel and the CREATOR below.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AnalyseConsumePaymentModel() : Parcelable {

    /**
     * Amount : 580.0
     * Id : 1
     * Name : 微信
     * PaymentId : 0
     * PaymentType : 0
     */
    @SerializedName("Amount")
    var amount: Double? = null
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("PaymentId")
    var paymentId: String? = null
    @SerializedName("PaymentType")
    var paymentType: Int? = null

    /**
     * Reads amount, id, name, paymentId and paymentType in the order writeToParcel writes them;
     * the boxed amount and type come back null when null was written.
     */
    constructor(parcel: Parcel) : this() {
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        id = parcel.readString()
        name = parcel.readString()
        paymentId = parcel.readString()
        paymentType = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Keep this order in step with the Parcel constructor, since reads are positional.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(amount)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(paymentId)
        parcel.writeValue(paymentType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnalyseConsumePaymentModel> {
        override fun createFromParcel(parcel: Parcel): AnalyseConsumePaymentModel {
            return AnalyseConsumePaymentModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalyseConsumePaymentModel?> {
            return arrayOfNulls(size)
        }
    }


}
