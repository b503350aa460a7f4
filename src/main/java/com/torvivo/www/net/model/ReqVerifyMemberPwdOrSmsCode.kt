/*
 * Verification request holding a nullable list of VerifyMemberPwdOrSmsCodeModel entries, sent
 * under the key Users.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*验证密码*/
class ReqVerifyMemberPwdOrSmsCode(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Users")
    var users : MutableList<VerifyMemberPwdOrSmsCodeModel>? = null

}
