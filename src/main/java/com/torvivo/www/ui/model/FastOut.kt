/*
 * Holds one room entry with its estimated time, bed count, type name and opening time, filled from
 * JSON by Gson and passed between components as a Parcelable. It follows the same pattern as the
 * other models, with the parcel constructor reading in the order writeToParcel writes.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FastOut() : Parcelable {
    constructor(parcel: Parcel) : this() {
        // A null estimateTime or bedCount survives because writeValue tags null, and the safe cast
        // returns null for it.
        estimateTime = parcel.readValue(Int::class.java.classLoader) as? Int
        roomCode = parcel.readString()
        bedCount = parcel.readValue(Int::class.java.classLoader) as? Int
        roomTypeName = parcel.readString()
        openTime = parcel.readString()
    }

    /**
     * EstimateTime
     */
    @SerializedName("EstimateTime")
    var estimateTime: Int? = null

    /**
     * RoomCode
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null

    /**
     * BedCount
     */
    @SerializedName("BedCount")
    var bedCount: Int? = null

    /**
     * RoomTypeName
     */
    @SerializedName("RoomTypeName")
    var roomTypeName: String? = null

    /**
     * OpenTime
     */
    @SerializedName("OpenTime")
    var openTime: String? = null

    /**
     * Any change to this sequence must be mirrored in the parcel constructor, or later fields are
     * read from the wrong positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(estimateTime)
        parcel.writeString(roomCode)
        parcel.writeValue(bedCount)
        parcel.writeString(roomTypeName)
        parcel.writeString(openTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FastOut> {
        override fun createFromParcel(parcel: Parcel): FastOut {
            return FastOut(parcel)
        }

        override fun newArray(size: Int): Array<FastOut?> {
            return arrayOfNulls(size)
        }
    }
}
