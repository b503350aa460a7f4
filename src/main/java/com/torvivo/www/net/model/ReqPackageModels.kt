/*
 * Wraps a list of ReqPackageModel entries under SetMeals, together with ReqBaseModel's request
 * fields.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqPackageModels(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("SetMeals") var setMeals: List<ReqPackageModel>? = null
}
