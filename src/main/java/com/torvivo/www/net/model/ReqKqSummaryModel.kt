/*
 * Request body adding four nullable strings, AttDate, DeptId, PostId and SearchValue, to the
 * ReqBaseModel fields built from the Context.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqKqSummaryModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("AttDate")
    var attDate: String? = null

    @SerializedName("DeptId")
    var deptId: String? = null

    @SerializedName("PostId")
    var postId: String? = null

    @SerializedName("SearchValue")
    var searchValue: String? = null
}
