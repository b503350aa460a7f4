/*
 * Describes which parts of an appointment group to cancel, by room codes and by people, with each
 * person sent as an Id and Code pair.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqAppointmentCancelModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("GroupId")
    var groupId: String? = null

    @SerializedName("RoomCodeList")
    var roomCodeList: List<String>? = null

    @SerializedName("PersonIdList")
    var personIdList:List<PersonId>? = null

    @SerializedName("CancelType")
    var cancelType: Int? = null //取消类型：1、全部 ：2部分

    /**
     * Each entry becomes one object with Id and Code inside PersonIdList.
     */
    class PersonId {
        @SerializedName("Id")
        var id: String? = null
        @SerializedName("Code")
        var code: String? = null
    }
}
