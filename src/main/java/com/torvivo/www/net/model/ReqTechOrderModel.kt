/*
 * Request sending WaitTech entries under ConsumePriorityList, and Gson writes them in the list's
 * iteration order.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.ui.model.WaitTech

class ReqTechOrderModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("ConsumePriorityList")
    var consumePriorityList:List<WaitTech>? = null
}
