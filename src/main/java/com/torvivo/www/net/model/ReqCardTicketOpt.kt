package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberEdit]次卡作废或恢复，按卡Id列表*/
class ReqCardTicketOpt(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Ids")
    private var ids: List<String>? = null

    fun setIds(v: List<String>?) { ids = v }
}
