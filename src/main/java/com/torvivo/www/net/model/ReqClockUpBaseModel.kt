/*
 * Shared base for clock-up requests that copies room, item, clock type, consumption and notice ids
 * from an optional TechnicianClockInfo; each field stays null when no info is given.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.ui.model.TechnicianClockInfo

/**
 *  申请点钟请求Base
 */
open class ReqClockUpBaseModel(ctx: Context, clockInfo: TechnicianClockInfo? = null) :
    ReqBaseModel(ctx) {

    @SerializedName("RoomCode")
    var roomCode: String? = clockInfo?.roomCode

    @SerializedName("ItemCode")
    var itemCode: String? = clockInfo?.itemCode

    @SerializedName("ClockType")
    var clockType: Int? = clockInfo?.clockType

    @SerializedName("ConsumeId")
    var consumeId: String? = clockInfo?.consumeId

    @SerializedName("NoticeId")
    var noticeId: String? = clockInfo?.noticeId

    // 钟信息里的技师优先,否则保留基类中的技师
    init {
        // The Elvis fallback keeps the existing techId and techCode when the clock info is null or
        // lacks them. This init block runs after the property initializers above, in declaration
        // order.
        techId = clockInfo?.techId ?: techId
        techCode = clockInfo?.techCode ?: techCode
    }

}
