/*
 * Request body for a commission query, serialized by Gson under the capitalized names in each
 * SerializedName; it extends ReqBaseModel and needs a Context to build.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe

class ReqCommissionModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("Category")
    var category: Int? = null

    @SerializedName("ClockType")
    var clockType: Int? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("ETime")
    var eTime: String? = null

    /**
     * Unlike the other fields, this one is filled at construction from sysOrgSet?.isOpenReptB
     * passed through getOe.
     */
    @SerializedName("IsOpenReptB")
    var isOpenReptB = getOe(sysOrgSet?.isOpenReptB)

    @SerializedName("STime")
    var sTime: String? = null

    @SerializedName("TimeType")
    var timeType: Int? = null
}
