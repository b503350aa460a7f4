package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** One page of withdrawal records. */
class RetWithdrawalModel {
    @SerializedName("Data")
    var data: List<WithdrawalModel>? = null
}
