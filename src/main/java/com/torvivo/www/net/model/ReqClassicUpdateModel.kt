/*
 * Wraps a single RetClassicModel under the Model key, with OptType preset to 2 as in
 * ReqClassicExchangeModel.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqClassicUpdateModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("Model")
    var model: RetClassicModel? = null


    @SerializedName("OptType")
    var optType: Int? = 2


}
