package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 门店设置列表 */
class ReqOrgSetListModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("DataType")
    var dataType: Int? = null
}
