/*
 * Request body for looking up card trade records by id, trade, ticket or a start and end time,
 * with every field nullable.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCardTradeRecord(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("STime")
    var sTime: String? = null
    @SerializedName("ETime")
    var eTime: String? = null

    @SerializedName("TradeId")
    var tradeId: String? = null
    /**
     * Gson uses the annotation value TickedtId as the JSON key, not the property name ticketId.
     */
    @SerializedName("TickedtId")
    var ticketId: String? = null
}
