/*
 * Request body for the post list, carrying a data type, a department id and a post type, each sent
 * under its capitalised key and null until set.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * web Request Http/Json 请求Model
 * Url:岗位列表
 */
class ReqPostListModel(ctx:Context):ReqBaseModel(ctx){
    @SerializedName("DataType")
    var dataType:Int?=null
    @SerializedName("DeptId")
    var deptId:Int?=null
    @SerializedName("PostType")
    var postType:Int?=null
}
