/*
 * Password reset body: the caller sets the old and new passwords, while PersonCode defaults to
 * getUser(ctx).code when the object is built.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * web Request Http/Json 请求Model
 * Url: 账号密码重置
 */
class ReqPwdResetModel(ctx:Context):ReqBaseModel(ctx){
    @SerializedName("NewPwd")
    var newPwd:String?=null
    @SerializedName("OldPwd")
    var oldPwd:String?=null
    @SerializedName("PersonCode")
    var personCode:String?=getUser(ctx).code
}
