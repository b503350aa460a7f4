/*
 * Request body adding a single nullable integer, DataType, to the ReqBaseModel fields.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqMangerTechModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("DataType")
    var dataType: Int? = null

}
