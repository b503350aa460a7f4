/*
 * Charge list reply; RetData maps to a nullable list of ChargeModel, null by default.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.ChargeModel

data class ResChargeListModel(
    @SerializedName("RetData")
    var retData: List<ChargeModel>? = null,

): ResBaseModel()
