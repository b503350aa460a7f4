package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：导出报表给商家负责人
 */
class ReqReportAuthModel(ctx: Context) : ReqBaseModel(ctx) {
    //接收报表的人员ID
    @SerializedName("PersonIdList")
    var personIdList: List<String>? = null

    //商家授权码
    @SerializedName("AuthCodeList")
    var authCodeList: List<String>? = null
}
