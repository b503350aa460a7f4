/*
 * Gson fills both lists from the Skus and Specs keys; a missing key leaves null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class PersonItemSkuModel(
    @SerializedName("Skus")
    var skus: List<SkuModel>? = null,

    @SerializedName("Specs")
    var specs: List<SpecModel>? = null
)
