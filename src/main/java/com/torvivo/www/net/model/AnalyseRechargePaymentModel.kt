/*
 * Holds one payment line of a recharge record with the keys Gson maps. It parcels itself so that
 * AnalyseRechargeModel can write and rebuild its payments list item by item.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AnalyseRechargePaymentModel() : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A null amount stays null through
     * readValue.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        name = parcel.readString()
        primaryId = parcel.readString()
    }

    @SerializedName("Id")
    var id:String? = null
    @SerializedName("Amount")
    var amount:Double? = null
    @SerializedName("Name")
    var name:String? = null
    @SerializedName("PrimaryId")
    var primaryId:String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(amount)
        parcel.writeString(name)
        parcel.writeString(primaryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * AnalyseRechargeModel passes this creator to createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<AnalyseRechargePaymentModel> {
        override fun createFromParcel(parcel: Parcel): AnalyseRechargePaymentModel {
            return AnalyseRechargePaymentModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalyseRechargePaymentModel?> {
            return arrayOfNulls(size)
        }
    }
}
