/*
 * Request body adding AttDate, DeptId and PostId to the ReqBaseModel fields.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqKqTodayModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("AttDate")
    var attDate: String? = null

    /**
     * Unlike attDate, this starts as an empty string rather than null, so it is never null.
     */
    @SerializedName("DeptId")
    var deptId = ""

    @SerializedName("PostId")
    var postId = ""
}
