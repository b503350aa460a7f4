/*
 * Pairs invite commission rows with a separate InviteCommSummaryModel summary; both default to
 * null.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class RetInviteCommModel(
    @SerializedName("Items")
    var items: List<InviteCommModel>? = null,
    @SerializedName("Summary")
    var summary: InviteCommSummaryModel? = null
)
