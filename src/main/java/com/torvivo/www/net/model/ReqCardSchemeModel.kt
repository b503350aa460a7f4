/*
 * Describes a charge scheme with an id, a name, a price, a donate value and Months and Days
 * values. Gson reads or writes it by its @SerializedName keys, and writeToParcel flattens it into
 * a Parcel that the Parcel constructor reads back field by field in the same order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReqCardSchemeModel() :Parcelable{
    @SerializedName("Id")
    var id:String?=null

    @SerializedName("Name")
    var name:String?=null

    @SerializedName("Price")
    var price:Double?=null

    @SerializedName("Donate")
    var donate:Double?=null
    @SerializedName("Months")
    var months:Int?=null
    @SerializedName("Days")
    var days:Int?=null

    /**
     * Each number is read with readValue and a safe cast, so nulls are kept: a scheme written with
     * months null and days 30 reads back as null and 30.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        donate = parcel.readValue(Double::class.java.classLoader) as? Double
        months = parcel.readValue(Int::class.java.classLoader) as? Int
        days = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * The strings come first, then the four numbers, and any new field must go at the same
     * position both here and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeValue(price)
        parcel.writeValue(donate)
        parcel.writeValue(months)
        parcel.writeValue(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqCardSchemeModel> {
        override fun createFromParcel(parcel: Parcel): ReqCardSchemeModel {
            return ReqCardSchemeModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqCardSchemeModel?> {
            return arrayOfNulls(size)
        }
    }
}
