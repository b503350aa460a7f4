/*
 * Maps a paged appointment-list response from JSON via Gson and lets each appointment move between
 * Android components as a Parcelable. Gson fills RetData with paging numbers and a ResultModel
 * that holds the counts and the Appointment list. Every field is nullable and stays null when its
 * key is missing. An Appointment is flattened by writeToParcel and rebuilt through CREATOR, which
 * calls the Parcel constructor; both sides walk the fields in one fixed order, and that shared
 * order is what makes the round trip work. getStateStr turns the numeric state into a display
 * label.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAppointmentListModel : ResBaseModel() {

    @SerializedName("RetData")
    var retData //返回数据
            : RetData? = null

    class RetData {
        @SerializedName("PageNum")
        var pageNum: Int? = null

        @SerializedName("PageSize")
        var pageSize: Int? = null

        @SerializedName("ResultModel")
        var resultModel: ResultModel? = null

        @SerializedName("Total")
        var total: Int? = null

        class ResultModel {
            @SerializedName("Num")
            var num: Int? = null

            @SerializedName("NumCancel")
            var numCancel: Int? = null

            @SerializedName("NumComplete")
            var numComplete: Int? = null

            @SerializedName("AppointmentList")
            var appointmentList : List<Appointment>? =null

            /**
             * The empty primary constructor is the starting point for both Gson and the Parcel
             * constructor. Gson then sets the fields by their SerializedName keys.
             */
            class Appointment() : Parcelable {

                @SerializedName("ApoCount")
                var apoCount: Int? = null //人数

                @SerializedName("ArrivalTime")
                var arrivalTime: String? = null

                @SerializedName("Count")
                var count: Int? = null

                @SerializedName("DjTime")
                var djTime: String? = null //大厅到店时间

                @SerializedName("GroupId")
                var groupId: String? = null

                @SerializedName("Id")
                var id: String? = null

                @SerializedName("IsCall")
                var isCall: Int? = null

                /**
                 * This field is neither written to nor read from the parcel, so an Appointment
                 * rebuilt from a Parcel has it null even if the original held true.
                 */
                @SerializedName("IsPartInto")
                var isPartInto: Boolean? = null

                @SerializedName("Name")
                var name: String? = null

                @SerializedName("Nstate")
                var nstate: Int? = null

                @SerializedName("Operator")
                var operator: String? = null

                @SerializedName("OptTime")
                var optTime: String? = null

                @SerializedName("PersonRegs")
                var personRegs: MutableList<PersonReg>? = null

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
                 * Reads the fields in exactly the order writeToParcel writes them, with groupId
                 * last even though it is declared earlier. Adding, dropping or moving a read on
                 * one side but not the other shifts every later value. Nullable Ints go through
                 * readValue, which gives null back for a written null, and as? Int turns any
                 * non-Int into null instead of throwing.
                 */
                constructor(parcel: Parcel) : this() {
                    apoCount = parcel.readValue(Int::class.java.classLoader) as? Int
                    arrivalTime = parcel.readString()
                    count = parcel.readValue(Int::class.java.classLoader) as? Int
                    djTime = parcel.readString()
                    id = parcel.readString()
                    isCall = parcel.readValue(Int::class.java.classLoader) as? Int
                    name = parcel.readString()
                    nstate = parcel.readValue(Int::class.java.classLoader) as? Int
                    operator = parcel.readString()
                    optTime = parcel.readString()
                    // This must pair with the writeTypedList call. A null list written there comes
                    // back here as null, not as an empty list.
                    personRegs = parcel.createTypedArrayList(PersonReg.CREATOR)
                    personState = parcel.readValue(Int::class.java.classLoader) as? Int
                    phone = parcel.readString()
                    roomCode = parcel.readString()
                    state = parcel.readValue(Int::class.java.classLoader) as? Int
                    type = parcel.readValue(Int::class.java.classLoader) as? Int
                    groupId = parcel.readString()
                }

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    // writeValue stores a type tag before each Int, so apoCount = null round-trips
                    // as null and 3 round-trips as 3.
                    parcel.writeValue(apoCount)
                    parcel.writeString(arrivalTime)
                    parcel.writeValue(count)
                    parcel.writeString(djTime)
                    parcel.writeString(id)
                    parcel.writeValue(isCall)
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
                    parcel.writeString(groupId)
                }

                /**
                 * No file descriptors are carried, so no content flags are set.
                 */
                override fun describeContents(): Int {
                    return 0
                }

                /**
                 * The companion is named CREATOR so that Kotlin emits a static CREATOR field on
                 * Appointment, which Android looks up to unparcel it.
                 */
                companion object CREATOR : Parcelable.Creator<Appointment> {
                    override fun createFromParcel(parcel: Parcel): Appointment {
                        return Appointment(parcel)
                    }

                    override fun newArray(size: Int): Array<Appointment?> {
                        return arrayOfNulls(size)
                    }
                }

                /**
                 * Maps state 1, 2 and 3 to the Chinese labels for pending, arranged and cancelled.
                 * Null or any other value, such as 0 or 4, gives "--".
                 */
                fun getStateStr(): String {
                    return when (state) {
                        1 -> {
                            "待安排"
                        }
                        2 -> {
                            "已安排"
                        }
                        3 -> {
                            "已取消"
                        }
                        else -> {
                            "--"
                        }
                    }
                }
            }
        }
    }
}
