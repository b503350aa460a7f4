/*
 * Holds six numeric amounts parsed by Gson from the keys named in each annotation; any absent key
 * leaves its field null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalyseMemberInfoSummaryModel {
    @SerializedName("Normal")
    var normal: Double? = null

    @SerializedName("Other")
    var other: Double? = null

    @SerializedName("Total")
    var total: Double? = null

    @SerializedName("Reality")
    var reality: Double? = null

    @SerializedName("Donate")
    var donate: Double? = null

    @SerializedName("Balance")
    var balance: Double? = null
}
