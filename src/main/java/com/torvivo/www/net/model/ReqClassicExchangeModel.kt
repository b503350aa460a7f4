/*
 * Sends a list of ClassicExchangeModel entries for one class id; OptType starts at 2 unless the
 * caller overrides it.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqClassicExchangeModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("ClassId")
    var classId: String? = null

    @SerializedName("Model")
    var model: List<ClassicExchangeModel>? = null

    @SerializedName("OptType")
    var optType: Int? = 2
}
