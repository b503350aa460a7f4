/*
 * Holds four nullable sales values that Gson fills from the JSON keys in @SerializedName and that
 * Android carries between components as a Parcel. The Parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them, so adding a field means adding it at the same
 * position in both.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SalesInfo() : Parcelable {
    @SerializedName("RechargeMoney")
    var rechargeMoney: Double? = null

    @SerializedName("SalesCode")
    var salesCode: String? = null

    @SerializedName("SalesId")
    var salesId: String? = null

    @SerializedName("SalesName")
    var salesName: String? = null

    constructor(parcel: Parcel) : this() {
        // rechargeMoney goes through writeValue and readValue rather than writeDouble, so a null
        // amount survives the round trip; the as? cast also leaves null if the stored value is not
        // a Double.
        rechargeMoney = parcel.readValue(Double::class.java.classLoader) as? Double
        salesCode = parcel.readString()
        salesId = parcel.readString()
        salesName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(rechargeMoney)
        parcel.writeString(salesCode)
        parcel.writeString(salesId)
        parcel.writeString(salesName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SalesInfo> {
        override fun createFromParcel(parcel: Parcel): SalesInfo {
            return SalesInfo(parcel)
        }

        override fun newArray(size: Int): Array<SalesInfo?> {
            return arrayOfNulls(size)
        }
    }
}
