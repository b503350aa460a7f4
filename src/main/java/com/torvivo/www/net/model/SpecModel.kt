/*
 * Holds a named attribute with its possible values from JSON, plus the locally chosen value.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class SpecModel(
    // 属性名
    @SerializedName("Name")
    var name: String? = null,
    // 属性值
    @SerializedName("Vals")
    var vals: List<String>? = null,
    var selSpecValue: String? = null //当前选中 的 属性值
)
