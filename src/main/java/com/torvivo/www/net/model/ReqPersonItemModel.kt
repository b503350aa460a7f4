/*
 * Request body that sends the given category numbers twice, as CategoryList and Category, both
 * backed by one shared vararg array; categories 1 and 3 give [1,3] under each key.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * web Request Http/Json 请求Model
 */
class ReqPersonItemModel(ctx:Context,vararg category:Int):ReqBaseModel(ctx){
    @SerializedName("CategoryList")
    val categoryList:IntArray = category
    @SerializedName("Category")
    val category:IntArray = category
}
