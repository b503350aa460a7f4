package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** A withdrawal arrival type with its fee rate in percent. */
class ArriveTypeModel {
    @SerializedName("Type")
    var type: Int? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("PlatformFee")
    var platformFee: Double? = null

    /** 是否选中 */
    var isChecked: Boolean = false
}
