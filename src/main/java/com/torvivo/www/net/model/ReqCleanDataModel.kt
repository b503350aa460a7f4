/*
 * Holds a start and end time as plain strings under DelSTime and DelETime, plus an IncludeCards
 * flag; nothing here checks the times' format or order.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCleanDataModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("DelETime")
    var delETime: String? = null

    @SerializedName("DelSTime")
    var delSTime: String? = null

    @SerializedName("IncludeCards")
    var includeCards: Boolean? = null

}
