/*
 * Top-level result made of per-day entries plus a summary, each left null when its JSON key is
 * absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CommissionModel {

    // 明细日期集合
    @SerializedName("Days")
    var days: List<CommissionDayModel>? = null

    // 汇总
    @SerializedName("Summary")
    var summary: CommissionSummaryModel? = null

}
