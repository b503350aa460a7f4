/*
 * Gson fills a department's Id and Name, leaving either null if absent.
 */
package com.torvivo.www.net.model.bean

import com.google.gson.annotations.SerializedName

/** 一个部门 */
class DeptModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null
}
