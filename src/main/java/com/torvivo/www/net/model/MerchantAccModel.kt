/*
 * Holds Gson-parsed sub-account amounts: withdrawable, total share, already shared and not yet
 * shared. Each amount stays null when the response omits it.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

//分账户数据

class MerchantAccModel {
    @SerializedName(value = "CanWithdrawalAmount")
    var tanWithdrawalAmount: Double? = null //可提现金额

    @SerializedName(value = "TotalAmount")
    var totalAmount: Double? = null //分成总额

    @SerializedName(value = "CumulativeSharedAmount")
    var tumulativeSharedAmount: Double? = null //已分账金额

    @SerializedName(value = "CumulativeUnShareAmount")
    var tumulativeUnShareAmount: Double? = null    //累计未分账金额

}
