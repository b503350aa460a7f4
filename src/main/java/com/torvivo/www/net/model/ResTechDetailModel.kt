package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

/** A technician's clock counts by clock type. */
class ResTechDetailModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("NumInfoList")
        var numInfoList: List<NumInfo?>? = null
    }

    class NumInfo {
        @SerializedName("ClockType")
        var clockType: Int? = null

        @SerializedName("Count")
        var count: Double? = null
    }
}
