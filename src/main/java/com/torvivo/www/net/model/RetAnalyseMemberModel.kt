/*
 * Combines three numeric figures with a list read from the JSON key Data.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalyseMemberModel {
    @SerializedName("Total")
    var total: Double? = null

    /**
     * Number is a Double, so a JSON integer such as 5 is read in as 5.0.
     */
    @SerializedName("Number")
    var number: Double? = null

    @SerializedName("Summary")
    var summary: Double? = null

    @SerializedName("Data")
    var data: List<AnalyseMemberModel>? = null
}
