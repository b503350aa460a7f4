/*
 * Holds one ticket record of five nullable strings, which Gson maps by their serialized names and
 * which can cross component boundaries as a Parcelable. Unlike the request models, it takes no
 * context and does not extend ReqBaseModel.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReqConsumeTicketModel() : Parcelable {

    /**
     * Reads the five strings in the order writeToParcel writes them. Swapping two reads would
     * silently exchange their values, for example putting the ticketId into userId.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        userId = parcel.readString()
        ticketId = parcel.readString()
        ticketType = parcel.readString()
        ticketName = parcel.readString()
    }

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("UserId")
    var userId: String? = null
    
    @SerializedName("TicketId")
    var ticketId: String? = null
    
    @SerializedName("TicketType")
    var ticketType: String? = null

    @SerializedName("TicketName")
    var ticketName: String? = null

    /**
     * A null string is written as a null entry and comes back as null, so no field needs a
     * default.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userId)
        parcel.writeString(ticketId)
        parcel.writeString(ticketType)
        parcel.writeString(ticketName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqConsumeTicketModel> {
        override fun createFromParcel(parcel: Parcel): ReqConsumeTicketModel {
            return ReqConsumeTicketModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqConsumeTicketModel?> {
            return arrayOfNulls(size)
        }
    }
}
