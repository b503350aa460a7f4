package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 修改预约 */
class ReqAppointmentEditModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("ArrivalTime")
    var arrivalTime: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Phone")
    var phone: String? = null

    @SerializedName("Count")
    var count: Int? = null

    @SerializedName("Operator")
    var operator: String? = null

    @SerializedName("PersonRegs")
    var personRegs: List<PersonReg>? = null
}
