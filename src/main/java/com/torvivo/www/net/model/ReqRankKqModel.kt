package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：获取排钟信息
 */
class ReqRankKqModel(ctx: Context) : ReqBaseModel(ctx) {
    //班次标识：uuid
    @SerializedName("DeptId")
    var deptId: String? = null

    //0: 技师   1: 科室
    @SerializedName("SelType")
    var selType: Int? = null
}
