/*
 * Sends a single operation-type code, OptType, on top of ReqBaseModel's context-derived request
 * fields.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqOptRecListModel(ctx: Context) :ReqBaseModel(ctx){
    @SerializedName("OptType")var optType: Int? = null
}
