package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberEdit]重置会员密码*/
class ReqResetMemberPwd(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("UserId")
    private var userId: String? = null

    fun setUserId(v: String?) { userId = v }
}
