/*
 * Holds a Gson-mapped cash-flow response: six lists of CashDataModel entries, several nullable
 * amounts and counts, and start and end times kept as raw strings. Every field defaults to null,
 * so a key missing from the JSON leaves that field null rather than an empty list or zero.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

//现金流
public class RetCashDataModel {
    @SerializedName("CashFlows")
    var cashFlows: List<CashDataModel>? = null

    @SerializedName("ConsumeBillNumber")
    var consumeBillNumber: Double? = null

    @SerializedName("Consumes")
    var consumes: List<CashDataModel>? = null

    @SerializedName("DeductDonateAmount")
    var deductDonateAmount: Double? = null

    @SerializedName("DeductRealityAmount")
    var deductRealityAmount: Double? = null

    @SerializedName("ETime")
    var eTime: String? = null

    @SerializedName("Equitys")
    var equitys: List<CashDataModel>? = null

    @SerializedName("RechargeBillNumber")
    var rechargeBillNumber: Double? = null

    @SerializedName("ReplayAmount")
    var replayAmount: Double? = null

    @SerializedName("STime")
    var sTime: String? = null

    @SerializedName("Storeds")
    var storeds: List<CashDataModel>? = null

    @SerializedName("Tickets")
    var tickets: List<CashDataModel>? = null

}
