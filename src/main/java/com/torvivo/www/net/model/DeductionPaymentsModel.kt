/*
 * Gson-decoded list of AnalyseDeductionPaymentModel entries with a total; both may be null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class DeductionPaymentsModel(

    @SerializedName("Items")
    var items: List<AnalyseDeductionPaymentModel>? = null,

    @SerializedName("Total")
    var total: Double? = null
)
