/*
 * Gson parses the appointment-list reply into a list of RetData records, which also implement
 * Parcelable. The secondary constructor rebuilds a record by reading fields in the same order that
 * writeToParcel writes them, and CREATOR passes parcels to that constructor. isPart and
 * getStateStr derive values from the parsed fields.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAppointmentList1Model : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData() : Parcelable {
        // Not written to or read from the parcel
        @SerializedName("IsPartInto")
        var isPartInto: Boolean? = null

        @SerializedName("ApoCount")
        var apoCount: Int? = null

        @SerializedName("ArrivalTime")
        var arrivalTime: String?= null

        @SerializedName("Count")
        var count: Int? = null

        @SerializedName("GroupId")
        var groupId: String?= null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("IsCall")
        var isCall: Int? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("Nstate")
        var nstate: Int? = null

        @SerializedName("Operator")
        var operator: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("PersonRegs")
        var personRegs: List<PersonReg>? = null

        @SerializedName("PersonState")
        var personState: Int? = null

        @SerializedName("Phone")
        var phone: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("State")
        var state: Int? = null

        @SerializedName("Type")
        var type: Int? = null

/**
 * Reads must mirror writeToParcel one field at a time. Parcel data carries no keys, so swapping or
 * dropping a line shifts every later value. readValue returns null for a value written as null,
 * and `as? Int` keeps that null.
 */
constructor(parcel: Parcel) : this() {
    apoCount = parcel.readValue(Int::class.java.classLoader) as? Int
    arrivalTime = parcel.readString()
    count = parcel.readValue(Int::class.java.classLoader) as? Int
    groupId = parcel.readString()
    id = parcel.readString()
    isCall = parcel.readValue(Int::class.java.classLoader) as? Int
    itemId = parcel.readString()
    itemName = parcel.readString()
    name = parcel.readString()
    nstate = parcel.readValue(Int::class.java.classLoader) as? Int
    operator = parcel.readString()
    optTime = parcel.readString()
    // Passes PersonReg's companion as the creator; a list written as null by writeTypedList comes
    // back null.
    personRegs = parcel.createTypedArrayList(PersonReg)
    personState = parcel.readValue(Int::class.java.classLoader) as? Int
    phone = parcel.readString()
    roomCode = parcel.readString()
    state = parcel.readValue(Int::class.java.classLoader) as? Int
    type = parcel.readValue(Int::class.java.classLoader) as? Int
}

        /**
         * Returns true only if personRegs holds a non-null entry whose personAppointmentState is
         * 1. A null or empty list gives false. For example, states [0, 1] give true and [0, 2]
         * give false.
         */
        fun isPart(): Boolean {
            if (personRegs?.any { it?.personAppointmentState == 1 } == true) {
                return true
            }
            return false

        }

        /**
         * Maps state codes 1, 2 and 3 to three fixed labels, and any other value, including null,
         * to "--".
         */
        fun getStateStr(): String {
            return (when (state) {
                1 -> "待安排"
                2 -> "已安排"
                3 -> "已取消"
                else -> "--"
            })
        }

        /**
         * This order defines the parcel layout. writeValue keeps null Int? fields null across the
         * round trip. Because isPartInto is not written, an unparceled copy has it null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(apoCount)
            parcel.writeString(arrivalTime)
            parcel.writeValue(count)
            parcel.writeString(groupId)
            parcel.writeString(id)
            parcel.writeValue(isCall)
            parcel.writeString(itemId)
            parcel.writeString(itemName)
            parcel.writeString(name)
            parcel.writeValue(nstate)
            parcel.writeString(operator)
            parcel.writeString(optTime)
            parcel.writeTypedList(personRegs)
            parcel.writeValue(personState)
            parcel.writeString(phone)
            parcel.writeString(roomCode)
            parcel.writeValue(state)
            parcel.writeValue(type)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * As a companion named CREATOR, it is the static field Android looks up to rebuild RetData
         * from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<RetData> {
    override fun createFromParcel(parcel: Parcel): RetData {
        return RetData(parcel)
    }

    override fun newArray(size: Int): Array<RetData?> {
        return arrayOfNulls(size)
    }
}


    }


}
