/*
 * Holds only the total and per-kind amounts of a performance-salary result. It uses the same JSON
 * keys as the amount fields of AnalysePerformanceSalaryModel but has no code, name or detail
 * lists. It is not Parcelable, so it can be read from JSON but cannot be put into a Bundle or
 * Intent as a Parcelable.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalarySummaryModel {

    @SerializedName("OtherAfterDisAmount") var otherAfterDisAmount: Double? = null
    @SerializedName("OtherAmount") var otherAmount: Double? = null
    @SerializedName("OtherCommission") var otherCommission: Double? = null
    @SerializedName("SalesAfterDisAmount") var salesAfterDisAmount: Double? = null
    @SerializedName("SalesAmount") var salesAmount: Double? = null
    @SerializedName("SalesCommission") var salesCommission: Double? = null
    @SerializedName("SellingCardAfterDisAmount") var sellingCardAfterDisAmount: Double? = null
    @SerializedName("SellingCardAmount") var sellingCardAmount: Double? = null
    @SerializedName("SellingCardCommission") var sellingCardCommission: Double? = null
    @SerializedName("TotalCommission") var totalCommission: Double? = null
    @SerializedName("UpClockAmount") var upClockAmount: Double? = null
    @SerializedName("UpClockCommission") var upClockCommission: Double? = null
    @SerializedName("UpClofkAfterDisAmount") var upClofkAfterDisAmount: Double? = null
}
