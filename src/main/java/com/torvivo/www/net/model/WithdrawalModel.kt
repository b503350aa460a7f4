/*
 * Describes one withdrawal request from JSON: target card, requested and paid-out amounts, fee,
 * remark, time and status. Every field is nullable and stays null when its key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class WithdrawalModel {

    @SerializedName("Id")
    var id: String? = null//申请ID

    @SerializedName("BankCardNumber")
    var bankCardNumber: String? = null//申请提现的银行卡号

    @SerializedName("ApplyAmount")
    var applyAmount: Double? = null//申请金额

    @SerializedName("RealAmount")
    var realAmount: Double? = null//实际出款金额

    @SerializedName("Fee")
    var fee: Double? = null//手续费

    @SerializedName("Remark")
    var remark: String? = null//备注

    @SerializedName("ApplyTime")
    var applyTime: String? = null//申请时间

    @SerializedName("Status")
    var status: Int? = null//提现状态，0=已申请，1=成功，2=失败
}
