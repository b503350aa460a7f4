/*
 * Pairs a list under Data with Total, which is read as an Int rather than the Double used for
 * totals elsewhere.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class RetAnalyseRepaymentModel(
    @SerializedName("Data")
    var data: List<AnalyseRepaymentModel>? = null,
    @SerializedName("Total")
    var total: Int? = null
)
