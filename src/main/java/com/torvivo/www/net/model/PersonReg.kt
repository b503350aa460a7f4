/*
 * Carries one person's registration record between JSON, through Gson field names, and Android
 * Parcels, through the secondary constructor and writeToParcel. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, so adding or moving a field means editing
 * both together. The defaults on check and isForce apply when Gson builds the object through the
 * no-arg constructor and the key is absent.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PersonReg() : Parcelable {
    @SerializedName("PersonAppointmentState")
    var personAppointmentState: Int? = null

    @SerializedName("PersonName")
    var personName: String? = null

    @SerializedName("PersonCode")
    var personCode: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("ItemId")
    var itemId: String? = null

    @SerializedName("ItemName")
    var itemName: String? = null

    @SerializedName("ItemCode")
    var itemCode: String? = null

    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("IsCall")
    var isCall: Int? = null

    var check = true

    @SerializedName("IsForce")
    var isForce = true

    /**
     * Nullable Ints go through readValue, which keeps null, and as? turns any other type into null
     * instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        personAppointmentState = parcel.readValue(Int::class.java.classLoader) as? Int
        personName = parcel.readString()
        personCode = parcel.readString()
        personId = parcel.readString()
        itemId = parcel.readString()
        itemName = parcel.readString()
        itemCode = parcel.readString()
        roomCode = parcel.readString()
        isCall = parcel.readValue(Int::class.java.classLoader) as? Int
        // Booleans travel as one byte: any nonzero byte reads as true, matching the 1 or 0 written
        // below.
        check = parcel.readByte() != 0.toByte()
        isForce = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(personAppointmentState)
        parcel.writeString(personName)
        parcel.writeString(personCode)
        parcel.writeString(personId)
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(itemCode)
        parcel.writeString(roomCode)
        parcel.writeValue(isCall)
        parcel.writeByte(if (check) 1 else 0)
        parcel.writeByte(if (isForce) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonReg> {
        override fun createFromParcel(parcel: Parcel): PersonReg {
            return PersonReg(parcel)
        }

        override fun newArray(size: Int): Array<PersonReg?> {
            return arrayOfNulls(size)
        }
    }
}
