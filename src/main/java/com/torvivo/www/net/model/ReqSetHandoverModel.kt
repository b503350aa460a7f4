package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：设置交班
 */
class ReqSetHandoverModel(ctx: Context) : ReqBaseModel(ctx) {

    //交班标识：uuid
    @SerializedName("HandoverCode")
    var handoverCode: String? = null

    //接班班标识：uuid
    @SerializedName("CarryOnCode")
    var carryOnCode: String? = null

    //现金数据
    @SerializedName("CashData")
    var cashData: RetCashDataModel? = null

    //备注
    @SerializedName("Remark")
    var remark: String? = null
}
