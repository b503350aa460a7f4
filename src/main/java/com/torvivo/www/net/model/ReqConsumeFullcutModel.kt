/*
 * Full-reduction entry with an ID and an amount, usable as Gson JSON and as a Parcelable between
 * Android components.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReqConsumeFullcutModel() : Parcelable {

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Amount")
    var amount: Double? = null


    /**
     * Reads id then amount, matching the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // readValue keeps a null amount null instead of turning it into 0.0.
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * Must stay in the same order as the Parcel constructor, or the fields are read back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqConsumeFullcutModel> {
        override fun createFromParcel(parcel: Parcel): ReqConsumeFullcutModel {
            return ReqConsumeFullcutModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqConsumeFullcutModel?> {
            return arrayOfNulls(size)
        }
    }
}
