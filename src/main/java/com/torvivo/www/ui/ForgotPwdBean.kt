/*
 * Gson-mapped reply body holding the `Msg` text and the `Org` organization.
 */
package com.torvivo.www.ui

import com.google.gson.annotations.SerializedName

data class ForgotPwdBean(
    @SerializedName("Msg")
    var msg: String?,
    @SerializedName("Org")
    var org: ForgotPwdOrgBean?,
)
