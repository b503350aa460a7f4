/*
 * One named payment amount, nested inside AnalyseDeductionModel's Payments list during Gson
 * parsing.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class AnalyseDeductionPaymentModel(
        @SerializedName("Amount")
         var amount: Double? = null,
        @SerializedName("Name")
         var name: String? = null
)
