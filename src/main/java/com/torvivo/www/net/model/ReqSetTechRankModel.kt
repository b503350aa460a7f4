package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：单个技师增加排钟
 */
class ReqSetTechRankModel(ctx: Context) : ReqBaseModel(ctx) {
    //技师点击钟或者轮牌 0：点钟 1：轮牌
    @SerializedName("PostType")
    var postType: Int? = null

    //下轮技师Id
    @SerializedName("NextTechId")
    var nextTechId: String? = null

    //当前技师Id
    @SerializedName("CurrTechId")
    var currTechId: String? = null

    //点钟是否跨天
    @SerializedName("IsPointAsWheel")
    var isPointAsWheel: Boolean? = null

    //轮牌是否跨天
    @SerializedName("IsAddAsWheel")
    var isAddAsWheel: Boolean? = null
}
