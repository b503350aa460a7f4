/*
 * Holds a Gson-parsed deduction summary: four numeric totals plus nested payment and stored
 * breakdowns, each left null when its JSON key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class RetAnalyseDeductionSummaryModel(
    @SerializedName("Coupon")
    var coupon: Double? = null,
    @SerializedName("Equity")
    var equity: Double? = null,
    @SerializedName("Integral")
    var integral: Double? = null,
    @SerializedName("Payments")
    var payments: DeductionPaymentsModel? = null,
    @SerializedName("Stored")
    var stored: DeductionStoredModel? = null,
    @SerializedName("Ticket")
    var ticket: Double? = null
)
