/*
 * Holds RetData as a string list, without ResBaseModel's shared fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ResPersonReportAuthModel {
    @SerializedName("RetData")
    var retData: MutableList<String>? = null
}
