/*
 * Holds amounts parsed from JSON with Gson, where each SerializedName maps a capitalized JSON key
 * onto a nullable Double property.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null, so callers must treat a missing value separately
 * from zero.
 */
data class AnalyseConsumeVirModel(
    @SerializedName("Deduction")
    var deduction: Double? = null,
    @SerializedName("Disc")
    var disc: Double? = null,
    @SerializedName("Donate")
    var donate: Double? = null,
    @SerializedName("Fav")
    var fav: Double? = null,
    @SerializedName("Fullcut")
    var fullcut: Double? = null,
    @SerializedName("IntegralAmount")
    var integralAmount: Double? = null,
    @SerializedName("ShoppromoAmount")
    var shoppromoAmount: Double? = null,
    @SerializedName("Ticket")
    var ticket: Double? = null
)
