package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：解绑角色
 */
class ReqRemoveRolePerson(ctx: Context) : ReqBaseModel(ctx) {
    //角色员工Uuid
    @SerializedName("RolePerson_Id")
    var rolePersonId: String? = null
}
