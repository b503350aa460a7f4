/*
 * Request body adding a HandCardCodeList of card code strings to the fields inherited from
 * ReqBaseModel.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqHandListModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("HandCardCodeList")
    var handCardCodeList: MutableList<String>? = null
}
