package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** One page of the recharge report. */
class RetAnalyseRechargeModel {
    @SerializedName("Data")
    var data: MutableList<AnalyseRechargeModel>? = null
}
