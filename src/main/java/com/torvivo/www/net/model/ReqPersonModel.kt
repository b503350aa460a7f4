/*
 * Request body for the staff query; its filters stay null until set, while PersonCode is taken at
 * construction from getUser(ctx).id, not from code as in ReqPwdResetModel.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * web Request Http/Json 请求Model
 * Url: 员工查询
 */
class ReqPersonModel(ctx:Context):ReqBaseModel(ctx){
    @SerializedName("ClassId")
    var classId:String?=null
    @SerializedName("DataType")
    var dataType:Int?=null
    @SerializedName("DeptId")
    var deptId:Int?=null
    @SerializedName("PersonCode")
    var personCode:String?=getUser(ctx).id
}
