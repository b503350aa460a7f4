/*
 * Request body with a list of role ids and a search text, sent as RoleIdList and SearchValue, both
 * null until set.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqPersonRoleModel(ctx: Context):ReqBaseModel(ctx) {

    @SerializedName("RoleIdList")
    var roleIdList:List<String>?=null

    @SerializedName("SearchValue")
    var searchValue:String?=null
}
