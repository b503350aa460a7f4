/*
 * Request sending one ConsumeId together with a list of consume entries.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqSplitConsumeModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("ConsumeId")
    var consumeId:String? =null
    /**
     * Reuses the response's Consume type, so entries parsed from a ResConsumeListModel can be sent
     * back as they are.
     */
    @SerializedName("ConsumeList")
    var consumeList:List<ResConsumeListModel.RetData.Consume>? = null
}
