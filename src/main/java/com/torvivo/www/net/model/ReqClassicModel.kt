/*
 * Query filter by data type and department id, both nullable integers left null until the caller
 * sets them.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqClassicModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("DataType")
    var dataType: Int? = null

    @SerializedName("DeptId")
    var deptId: Int? = null
}
