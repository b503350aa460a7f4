/*
 * Holds wallet balances from JSON; both amounts default to 0.0 and isFy to false when their keys
 * are absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class WalletModel {

    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0//钱包总额

    @SerializedName("CanWithdrawalAmount")
    var canWithdrawalAmount: Double = 0.0//可提现金额

    @SerializedName("IsFy")
    var isFy: Boolean = false//用于判断该品牌是否是加入营收加速器。

}
