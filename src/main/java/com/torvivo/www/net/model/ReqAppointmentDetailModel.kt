/*
 * Identifies one appointment for a detail request by Id and GroupId; both stay null until the
 * caller sets them.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqAppointmentDetailModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("GroupId")
    var groupId: String? = null
}
