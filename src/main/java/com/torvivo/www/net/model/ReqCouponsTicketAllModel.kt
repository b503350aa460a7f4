/*
 * Request body that Gson sends with the key IsDetail, which defaults to true.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCouponsTicketAllModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("IsDetail")
    var isDetail:Boolean = true

}
