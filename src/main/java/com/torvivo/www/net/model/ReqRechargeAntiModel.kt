package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：储值退卡
 */
class ReqRechargeAntiModel(ctx: Context) : ReqBaseModel(ctx) {
    //卡片标识：Uuid
    @SerializedName("CardId")
    var cardId: String? = null

    //交易记录标识Uuid：作废原交易记录
    @SerializedName("CardTradeId")
    var cardTradeId: String? = null
}
