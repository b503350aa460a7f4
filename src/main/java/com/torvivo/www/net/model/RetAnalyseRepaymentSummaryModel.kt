/*
 * Holds a Gson-mapped repayment summary: four nullable amounts plus nested payment and
 * stored-value models, each left null when its capitalized JSON key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class RetAnalyseRepaymentSummaryModel(
    @SerializedName("Coupon")
    var coupon: Double? = null,
    @SerializedName("Equity")
    var equity: Double? = null,
    @SerializedName("Integral")
    var integral: Double? = null,
    @SerializedName("Payments")
    var payments: RepaymentPaymentsModel? = null,
    @SerializedName("Stored")
    var stored: RepaymentPaymentStoredModel? = null,
    @SerializedName("Ticket")
    var ticket: Double? = null
)
