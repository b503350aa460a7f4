/*
 * Builds the request that completes an appointment group: the operator, a room code, the PersonReg
 * entries involved and three switches. IsRoom and IsCall are sent as integer codes, while IsAll is
 * a nullable Boolean.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqAppointmentDoneModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("Operator")
    var operator: String? = null

    @SerializedName("IsRoom")
    var isRoom: Int? = null//0 hao 1 fang

    @SerializedName("IsCall")
    var isCall: Int? = null //1 zhuan 0 bu

    @SerializedName("GroupId")
    var groupId: String? = null

    @SerializedName("IsAll")
    var isAll: Boolean? = null


    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("PersonRegs")
    var personRegs: MutableList<PersonReg>? = null
}
