/*
 * Password change request for a user id, with new and confirming passwords, a type and a code; the
 * class itself never checks that the two passwords match.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*修改密码参数模型*/
class ReqUpdateMemberPwd(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("UserId")
    var userId : String? = null
    @SerializedName("NewPwd")
    var newPwd : String? = null
    @SerializedName("ConfirmPwd")
    var confirmPwd : String? = null
    @SerializedName("Type")
    var type : Int? = null
    @SerializedName("Code")
    var code : String? = null
}
