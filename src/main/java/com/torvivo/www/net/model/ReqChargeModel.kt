/*
 * Paged request for charge records, optionally filtered by card type or id. Every field has
 * @Expose, which only has an effect when Gson is built to exclude unexposed fields.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqChargeModel(ctx: Context) : ReqBaseModel(ctx) {

    @Expose
    @SerializedName("CardTypeId")
    var cardTypeId: String? = null

    @Expose
    @SerializedName("Id")
    var id: String? = null

    @Expose
    @SerializedName("IsDetail")
    var isDetail: Boolean? = null

    @Expose
    @SerializedName("PageNum")
    var pageNum: Int = 1

    /**
     * Fixed at 20 and read-only, while pageNum starts at 1 and the caller can change it.
     */
    @Expose
    @SerializedName("PageSize")
    val pageSize: Int = 20


}
