/*
 * Request body changing who invited a consumption, given by sales ID, code and name.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeInviteChangeModel(ctx: Context): ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    @SerializedName("SalesId")
    var salesId: String? = null

    /**
     * 邀约人编号（员工工号）
     */
    @SerializedName("SalesCode")
    var salesCode: String? = null

    @SerializedName("SalesName")
    var salesName: String? = null

    /**
     * Unlike the clock-time request, operator is not filled from getUser(ctx) here and stays null
     * until set.
     */
    @SerializedName("Operator")
    var operator: String? = null
}
