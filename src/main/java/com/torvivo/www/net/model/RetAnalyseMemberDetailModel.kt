/*
 * Wraps a summary and an item list; dataList is filled from the JSON key Items.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalyseMemberDetailModel {
    @SerializedName("Summary")
    var summary: AnalyseMemberDetailSummaryModel? = null

    @SerializedName("Items")
    var dataList: List<AnalyseMemberDetailModel>? = null
}
