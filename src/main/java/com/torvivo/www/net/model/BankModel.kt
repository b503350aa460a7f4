/*
 * Carries one bank card as returned by the server, plus a local isChecked flag for picking a card
 * in the UI.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class BankModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("BankCardNumber")
    var bankCardNumber: String? = null

    @SerializedName("BankName")
    var bankName: String? = null

    /**
     * Stays false when the JSON omits IsDefault.
     */
    @SerializedName("IsDefault")
    var isDefault: Boolean = false

    /** 是否选中 */
    var isChecked: Boolean = false
}
