package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 会员卡密码或短信验证码校验 */
class ReqCardPwdCheckModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("CardId")
    var cardId: String? = null

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("SmsVerifCode")
    var smsVerifCode: String? = null
}
