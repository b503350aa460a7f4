/*
 * Base request whose SearchType defaults to 0 until the caller changes it.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqTechListModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("PersonCode")
    val personCode:String? =null

    @SerializedName("SearchType")
    var searchType:Int =0
}
