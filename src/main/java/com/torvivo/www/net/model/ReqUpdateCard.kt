package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberEdit]修改会员卡：卡Id，子类加上要改的字段*/
open class ReqUpdateCard(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Id")
    var id: String? = null

    // Setter forms the card requests are filled with.
    @JvmName("idForm") fun setId(v: String?) { id = v }
    @JvmName("orgIdForm") fun setOrgId(v: String?) { orgId = v }
}
