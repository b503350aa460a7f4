/*
 * Holds phone, password and verification code for a check, and tags it with the current user's
 * system id.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.App

class ReqPassWordVerifyModel(
    @SerializedName("Phone")var phone: String? = null
                             , @SerializedName("Password")var password: String?
                             , @SerializedName("VerifCode")var code: String? = null
) {
    /**
     * Falls back to 4 when App.instance is null or no user or sysId is returned.
     */
    @SerializedName("SysId")var sysId: Int = App.instance?.let { getUser(it)?.sysId }?:4
}
