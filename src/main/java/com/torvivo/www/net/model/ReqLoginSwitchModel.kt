/*
 * Request body adding a phone number, a password and two nullable flags, IsAllow and PwdValid, to
 * the ReqBaseModel fields.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//账号切换
class ReqLoginSwitchModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("IsAllow")
    var isAllow: Boolean? = null

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("Phone")
    var phone: String? = null

    @SerializedName("PwdValid")
    var pwdValid: Boolean? = null
}
