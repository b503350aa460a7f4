/*
 * Uses the same JSON keys as RetAnalyseDeductionSummaryModel, but Payments and Stored parse into
 * recharge-specific types; as a data class, its equality and copy cover all six fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class RetAnalyseRechargeSummaryModel(
    @SerializedName("Coupon")
    var coupon: Double? = null,
    @SerializedName("Equity")
    var equity: Double? = null,
    @SerializedName("Integral")
    var integral: Double? = null,
    @SerializedName("Payments")
    var payments: AnalyseRechargePaymentsModel? = null,
    @SerializedName("Stored")
    var stored: AnalyseRechargeStoredModel? = null,
    @SerializedName("Ticket")
    var ticket: Double? = null
)
