package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 删除考勤WiFi */
class ReqKqWifiDeleteModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Id")
    var id: String? = null
}
