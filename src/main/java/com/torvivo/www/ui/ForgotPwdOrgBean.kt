/*
 * Organization fields read from JSON by key. `smsOpen` is the only field that is not nullable.
 */
package com.torvivo.www.ui

import com.google.gson.annotations.SerializedName

data class ForgotPwdOrgBean(
    @SerializedName("Id")
    var id: String?,
    @SerializedName("Name")
    var name: String?,
    @SerializedName("RemNum")
    var remNum: Int?,
    @SerializedName("SmsOpen")
    var smsOpen: Int,
)
