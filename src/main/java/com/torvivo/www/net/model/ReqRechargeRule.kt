package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：获取充值蓝卡
 */
class ReqRechargeRule(ctx: Context) : ReqBaseModel(ctx) {
    //储值卡种的Uuid
    @SerializedName("CardTypeId")
    var id: String? = null

    //是否包括详细细则
    @SerializedName("IsDetail")
    var isDetail: Boolean = true
}
