/*
 * Adds a hand-card code to the clock-up request built by ReqClockUpBaseModel and seeds it from the
 * same TechnicianClockInfo. Without clockInfo the code stays null until it is set.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.ui.model.TechnicianClockInfo

class ReqCLockUpHandModel(ctx: Context, clockInfo: TechnicianClockInfo? = null) :
    ReqClockUpBaseModel(ctx, clockInfo) {
    @SerializedName("HandCardCode")
    var handCardCode: String? = clockInfo?.handCardCode
}
