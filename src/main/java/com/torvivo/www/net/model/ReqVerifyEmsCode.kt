/*
 * SMS code check request; unlike the other Context-taking models here, it accepts a nullable
 * Context and passes it on.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*验证短信验证码*/
class ReqVerifyEmsCode(ctx: Context?) : ReqBaseModel(ctx) {
    @SerializedName("Phone")
    var phone : String? = null

    @SerializedName("VerifyCode")
    var verifyCode : String? = null

}
