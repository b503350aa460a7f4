/*
 * Queries notices for a list of room codes, can switch detail lookup on or off, and can list
 * service staff who have not received the message.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqNoticeServiceModel(ctx: Context) :ReqBaseModel(ctx){
    @SerializedName("RoomCodeList") var roomCodeList: List<String>? = null//房号
    /**
     * Nullable so it can stay unset; the note says to pass it only when details are not wanted.
     */
    @SerializedName("ShowNoticeDetail")var showNoticeDetail:Boolean? = null//是否查询通知详情(默认不需要通知详情时才传，否则不用传值)
    @SerializedName("NotReceivePersonIdList")var notReceivePersonIdList: List<String>? = null//未接收消息的服务人员ID列表
}
