/*
 * Gson-mapped consumption summary with nullable total, real, virtual and overdue amounts. The real
 * breakdown is a list, while the virtual breakdown is a single object, and every field defaults to
 * null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class RetAnalyseConsumeSummaryModel(
    @SerializedName("OverdueAmount")
    var overdueAmount: Double? = null,
    @SerializedName("Real")
    var real: List<AnalyseConsumeRealModel>? = null,
    @SerializedName("RealAmount")
    var realAmount: Double? = null,
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null,
    @SerializedName("Vir")
    var vir: AnalyseConsumeVirModel? = null,
    @SerializedName("VirAmount")
    var virAmount: Double? = null
)
