/*
 * Gson maps a payment-analysis reply onto these nullable fields. RetData holds two totals, and
 * each total is paired with a list of CashFlow rows. Any key missing from the JSON leaves its
 * field null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAnalysePaymentModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("Payment_Analysis_Busi_Income_Amount")
        var paymentAnalysisBusiIncomeAmount: Double? = null

        @SerializedName("Payment_Analysis_Busi_Income_List")
        var paymentAnalysisBusiIncomeList: List<CashFlow>? = null

        @SerializedName("Payment_Analysis_CashFlow_Amount")
        var paymentAnalysisCashFlowAmount: Double? = null

        @SerializedName("Payment_Analysis_CashFlow_List")
        var paymentAnalysisCashFlowList: List<CashFlow>? = null
    }

    /**
     * One row of either list in RetData. Both lists share this type, so a change here affects how
     * both are parsed.
     */
    class CashFlow {
        @SerializedName("IsCash")
        var isCash: Boolean? = null

        @SerializedName("PayName")
        var payName: String? = null

        @SerializedName("Percent")
        var percent: Double? = null

        @SerializedName("Value")
        var value: Double? = null
    }

    @SerializedName("Exception")
    var exception: Any? = null

}
