/*
 * Wraps a list of technician change entries under the ChangeTechList key, next to the fields
 * inherited from ReqBaseModel.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqChangeTechListModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("ChangeTechList")
    var changeTechList: List<ReqChangeTechModel>? = null
}
