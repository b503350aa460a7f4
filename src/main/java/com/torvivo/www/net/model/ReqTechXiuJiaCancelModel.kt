/*
 * Adds an IsMaxRule flag, true by default, to the inherited PersonCode request.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

class ReqTechXiuJiaCancelModel(ctx: Context):ReqTechDetailModel(ctx)  {

    @SerializedName("IsMaxRule")
    var isMaxRule:Boolean = true
}
