/*
 * Request body adding a nullable CardNo string to the fields from ReqBaseModel.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqMemberCardNo(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("CardNo")
    var cardNo: String? = null
}
