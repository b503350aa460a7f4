package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** 一个角色，角色选择列表用 */
class RoleModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null
}
