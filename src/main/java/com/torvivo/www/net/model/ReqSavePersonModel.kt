/*
 * Request body for saving a staff record: OptType selects add (0) or edit (1), and Model carries
 * the record.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqSavePersonModel(ctx: Context) : ReqBaseModel(ctx) {

    //操作类型:0:新增,1:修改
    @SerializedName("OptType")
    var optType: Int? = null

    @SerializedName("Model")
    var model: RetDataPerson? = null

    var item: List<RetDataPerson.Item>? = null
}
