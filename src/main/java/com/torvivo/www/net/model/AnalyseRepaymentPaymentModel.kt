/*
 * One Payments entry as Gson reads it; a missing Amount or Name stays null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class AnalyseRepaymentPaymentModel(

    @SerializedName("Amount")
	var amount: Double? = null,

    @SerializedName("Name")
	var name: String? = null
)
