/*
 * Gson fills one verification entry: an id, a phone, a code and an integer type, each nullable.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** 会员密码或短信验证码校验的一项 */
class VerifyMemberPwdOrSmsCodeModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Phone")
    var phone: String? = null

    @SerializedName("Type")
    var type: Int? = null

    @SerializedName("Code")
    var code: String? = null
}
