/*
 * Gson target for the card type charge rule list: RetData holds an array, and each element maps to
 * one RetData entry.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResCardTypeChargeListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    /**
     * Every field is nullable with a null default, so a key the server omits stays null; callers
     * must check before using amounts or codes.
     */
    class RetData{
        @SerializedName("CardTypeId")
        var cardTypeId: String? = null

        @SerializedName("Donate")
        var donate: Double? = null

        @SerializedName("DonateType")
        var donateType: Int? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("LimitType")
        var limitType: Int? = null

        @SerializedName("MaxAmount")
        var maxAmount: Double? = null

        @SerializedName("MinAmount")
        var minAmount: Double? = null

        @SerializedName("Operator")
        var operator: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("State")
        var state: Int? = null

    }
}
