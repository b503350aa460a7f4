/*
 * Ticket entry that Gson can serialize and that can pass between Android components as a
 * Parcelable. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReqTicketModel() :Parcelable {
    @SerializedName(value = "Id")
    var id:String? = null
    @SerializedName(value = "Name")
    var name:String? = null
    @SerializedName(value = "Price")
    var price:Double? = null
    @SerializedName(value = "Days")
    var days:Int? = null
    @SerializedName(value = "Type")
    var type:Int? = null
    @SerializedName(value = "Num")
    var num:Int? = null
    @SerializedName(value = "Count")
    var count:Int? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // readValue restores a written null as null, and as? yields null instead of throwing if
        // the slot holds another type.
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        days = parcel.readValue(Int::class.java.classLoader) as? Int
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        num = parcel.readValue(Int::class.java.classLoader) as? Int
        count = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * The order id, name, price, days, type, num, count must match the parcel constructor.
     * Reordering or adding a field on one side only misreads every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // writeValue records a type tag, so null numbers survive the round trip.
        parcel.writeValue(price)
        parcel.writeValue(days)
        parcel.writeValue(type)
        parcel.writeValue(num)
        parcel.writeValue(count)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework finds the static field it requires to rebuild instances from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReqTicketModel> {
        override fun createFromParcel(parcel: Parcel): ReqTicketModel {
            return ReqTicketModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqTicketModel?> {
            return arrayOfNulls(size)
        }
    }
}
