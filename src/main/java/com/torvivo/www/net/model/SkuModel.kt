/*
 * Gson model with an id and two string lists, all defaulting to null so SkuModel() builds empty.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class SkuModel(
    @SerializedName("Id")
    var id: String? = null,
    @SerializedName("PropVals")
    var propVals: List<String>? = null,
    @SerializedName("SpecNames")
    var specNames: List<String>? = null
)
