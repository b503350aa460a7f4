/*
 * Holds one recharge rule as Gson decodes it: a minAmount to maxAmount range, a donate value with
 * its donateType, and limitType, state and org id. There is no logic here, and every field starts
 * null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CustomRechargeRuleModel {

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

    @SerializedName("OptTime")
    var optTime: String? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("State")
    var state: Int? = null
}
