/*
 * Holds one technician change entry for ReqChangeTechListModel's list; unlike the request classes
 * it takes no Context and extends nothing.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ReqChangeTechModel() {
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    @SerializedName("IsCircle")
    var isCircle: Boolean? = null

    @SerializedName("IsForceChange")
    var isForceChange: Boolean? = null

    @SerializedName("TechCode")
    var techCode: String? = null
}
