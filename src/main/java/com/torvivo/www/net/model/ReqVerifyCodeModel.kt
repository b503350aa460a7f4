/*
 * Verification code request; phone comes from the constructor and, like templateMsg, is a val
 * fixed after construction.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*验证码模型*/
class ReqVerifyCodeModel(ctx: Context,phone: String? = null) : ReqBaseModel(ctx) {

    @SerializedName("Phone")
    val phone : String? = phone

    @SerializedName("TemplateMsg")
    val templateMsg : String = ""

}
