/*
 * Holds a Gson-mapped commission breakdown: nullable amounts for each category, a total, and a
 * list of per-clock detail entries, all null until filled from matching capitalized JSON keys.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetCommissionDetailModel {

    @SerializedName("Add")
    var add: Double? = null
    @SerializedName("AddWork")
    var addWork: Double? = null
    @SerializedName("Buy")
    var buy: Double? = null
    @SerializedName("Call")
    var call: Double? = null
    @SerializedName("Items")
    var items: List<CommissionClockDetailModel>? = null
    @SerializedName("Point")
    var point: Double? = null
    @SerializedName("Total")
    var total: Double? = null
    @SerializedName("Wheel")
    var wheel: Double? = null

}
