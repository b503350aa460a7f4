/*
 * Carries the commission totals read from JSON; either stays null when its key is absent.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class InviteCommSummaryModel(
    @SerializedName("Amount")
    var amount: Double? = null,
    @SerializedName("Total")
    var total: Double? = null
)
