/*
 * Request body for changing the item on a consumption record, with nullable fields the caller
 * fills in before Gson serializes them under their keys.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqChangeItemModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("ConsumeId")
    var consumeId: String? = null

    @SerializedName("ItemId")
    var itemId: String? = null

    @SerializedName("IsForce")
    var isForce: Boolean? = null

    @SerializedName("MecType")
    var mecType: Int? = null

    @SerializedName("Operator")
    var operator: String? = null

    @SerializedName("SalesCode")
    var salesCode: String? = null

    @SerializedName("Sex")
    var sex: Int? = null

    /**
     * 低权限换项
     */
    @SerializedName("IsChangeForLowAuth")
    var isChangeForLowAuth: Boolean = false


}
