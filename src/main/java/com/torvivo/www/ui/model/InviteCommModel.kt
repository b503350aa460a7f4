/*
 * Holds one invite commission record mapped from JSON by Gson; the annotated names must match the
 * response keys exactly, and keys the response omits leave their properties null.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class InviteCommModel(
    @SerializedName("ActivityName")
    var activityName: String? = null,
    @SerializedName("ActivityPrice")
    var activityPrice: Double? = null,
    @SerializedName("Amount")
    var amount: Double? = null,
    @SerializedName("CTime")
    var cTime: String? = null,
    @SerializedName("InviteeCardNo")
    var inviteeCardNo: String? = null,
    @SerializedName("InviteeName")
    var inviteeName: String? = null,
    @SerializedName("InviteePhone")
    var inviteePhone: String? = null
)
