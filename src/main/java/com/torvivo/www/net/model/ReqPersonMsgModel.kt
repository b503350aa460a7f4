/*
 * Request body whose one field, MsgTypeList, holds message type numbers and stays null until set.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqPersonMsgModel(ctx: Context):ReqBaseModel(ctx) {

    @SerializedName("MsgTypeList")
    var msgTypeList: List<Int>? = null
}
