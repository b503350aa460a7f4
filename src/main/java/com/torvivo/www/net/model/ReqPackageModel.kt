/*
 * Describes one set meal, with its settle id and item list; it has no ReqBaseModel fields, so it
 * is only used nested.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ReqPackageModel {
    @SerializedName("SetMealId")var setMealId: String? = null

    @SerializedName("SettleId") var settleId: String? = null

    @SerializedName("Items") var items: List<ItemModel>? = null
}
