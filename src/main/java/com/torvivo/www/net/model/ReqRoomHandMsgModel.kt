package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：添加手牌备注信息
 */
class ReqRoomHandMsgModel(ctx: Context, @SerializedName("HandCardCode") val handCardCode: String, @SerializedName("Remark") val remark: String) : ReqBaseModel(ctx)
