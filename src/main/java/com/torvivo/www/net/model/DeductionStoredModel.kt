/*
 * Gson-decoded deduction split into donate and reality amounts with a total, all nullable.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class DeductionStoredModel(

    @SerializedName("Donate")
    var donate: Double? = null,

    @SerializedName("Reality")
    var reality: Double? = null,

    @SerializedName("Total")
    var total: Double? = null
)
