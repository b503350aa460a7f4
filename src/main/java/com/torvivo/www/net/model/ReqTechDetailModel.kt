/*
 * Open request carrying a PersonCode; ReqTechXiuJiaCancelModel extends it and inherits that field.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

open class ReqTechDetailModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("PersonCode")
    var personCode:String? =null

}
