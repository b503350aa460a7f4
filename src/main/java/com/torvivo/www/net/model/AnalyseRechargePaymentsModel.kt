package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 支付方式列表
 */
data class AnalyseRechargePaymentsModel(
        @SerializedName("Items")
        var items: List<AnalyseRechargePaymentModel>? = null,
        @SerializedName("Total")
        var total: Double? = null
)


/**
 *  "Items": [
 *   {
 *     "Id": "string",
 *     "Amount": 0,
 *     "Name": "string",
 *     "PrimaryId": "string"
 *   }
 * ],
 * "Total": 0
 */
