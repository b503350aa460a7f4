/*
 * Base request with a single IsOn flag, null until the caller sets it.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqStopShopModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("IsOn")
    var isOn:Boolean? =null
}
