/*
 * Pairs a list of invite cash rows with one summary row; both are nullable.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class RetInviteCashModel(
    @SerializedName("Items")
    var items: List<InviteCashModel>? = null,
    @SerializedName("Summary")
    var summary: InviteCashModel? = null
)
