/*
 * Holds a room card's face code, internal code and id, which Gson fills from JSON and which can be
 * flattened into a Parcel.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RoomCard() : Parcelable {
    @SerializedName("FaceCode")
    var faceCode: String? = null

    @SerializedName("InternalCode")
    var internalCode: String? = null

    @SerializedName("Id")
    var id: String? = null

    constructor(parcel: Parcel) : this() {
        // The read order (internalCode, id, faceCode) differs from the declaration order but must
        // match writeToParcel; changing only one side would mix up the three strings.
        internalCode = parcel.readString()
        id = parcel.readString()
        faceCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(internalCode)
        parcel.writeString(id)
        parcel.writeString(faceCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<RoomCard> {
        override fun createFromParcel(parcel: Parcel): RoomCard {
            return RoomCard(parcel)
        }

        override fun newArray(size: Int): Array<RoomCard?> {
            return arrayOfNulls(size)
        }
    }


}
