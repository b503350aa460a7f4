/*
 * Gson reads a role's Id and Name from JSON; checked holds the row's selection state in a list.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/** 一个角色，角色选择列表用 */
class RoleModel : ItemCheckable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    override var checked: Boolean = false
}
