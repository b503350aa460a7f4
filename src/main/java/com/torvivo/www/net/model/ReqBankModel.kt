/*
 * Holds a bank account entry: the record id, the bank name and the card number.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqBankModel(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * The Kotlin name is bankId, but the JSON key is plain Id.
     */
    @SerializedName("Id")
    var bankId: String? = null

    @SerializedName("BankName")
    var bankName: String? = null

    @SerializedName("BankCardNumber")
    var bankCardNumber: String? = null
}
