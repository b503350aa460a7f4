/*
 * Describes one invited customer mapped from JSON by Gson; since every parameter has a default,
 * Kotlin also emits a no-argument constructor, and missing keys stay null.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class InviteCustomerModel(
    @SerializedName("OrgName")
    var orgName: String? = null,
    @SerializedName("InviteeName")
    var inviteeName: String? = null,
    @SerializedName("InviteePhone")
    var inviteePhone: String? = null,
    @SerializedName("InviteeCardNo")
    var inviteeCardNo: String? = null,
    @SerializedName("CTime")
    var cTime: String? = null
)
