/*
 * Generic result response with two Boolean flags, a message and an Integral number. Gson parses
 * it, and it passes between components as a Parcelable.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RetResultModel() : Parcelable {
    @SerializedName("Result")
    var result : Boolean? = null

    @SerializedName("Flag")
    var flag : Boolean? = null

    @SerializedName("Msg")
    var msg: String? = null

    @SerializedName("Integral")
    var integral: Double? = null

    constructor(parcel: Parcel) : this() {
        // The Booleans and the Double use readValue with a safe cast, so a null that writeValue
        // stored comes back as null. The read order must match writeToParcel.
        result = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        flag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        msg = parcel.readString()
        integral = parcel.readValue(Double::class.java.classLoader) as? Double

    }

    /**
     * writeValue tags each value with its type, so a null result, flag or integral survives the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(result)
        parcel.writeValue(flag)
        parcel.writeString(msg)
        parcel.writeValue(integral)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RetResultModel> {
        override fun createFromParcel(parcel: Parcel): RetResultModel {
            return RetResultModel(parcel)
        }

        override fun newArray(size: Int): Array<RetResultModel?> {
            return arrayOfNulls(size)
        }
    }

}
