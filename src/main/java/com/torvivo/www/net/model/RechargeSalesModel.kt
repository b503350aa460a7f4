/*
 * Gson pairs a recharge amount with a sales id; both stay null when missing.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RechargeSalesModel {
    @SerializedName("RechargeMoney")
    var rechargeMoney: Double? = null

    @SerializedName("SalesId")
    var salesId: String? = null

}
