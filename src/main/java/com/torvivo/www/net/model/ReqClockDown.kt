/*
 * Request to end a technician's clock, built from an optional TechnicianClockInfo. IsForceDown is
 * computed once at construction by negating isTimeOut1 on the clock's end time.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.isTimeOut1

class ReqClockDown(ctx: Context, clockInfo: TechnicianClockInfo? = null) : ReqBaseModel(ctx) {

    @SerializedName("IsMec")
    val isMec = 1


    // 未超时时强制下钟
    @SerializedName("IsForceDown")
    var isForceDown: Boolean = !isTimeOut1(clockInfo?.eTime)

    @SerializedName("RoomCode")
    var roomCode: String? = clockInfo?.roomCode

}
