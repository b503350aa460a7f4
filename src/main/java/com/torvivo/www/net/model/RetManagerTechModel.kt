/*
 * Gson fills the Id and Name from JSON; checked holds whether a selection list has this row
 * picked.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/** 技师等级或技师房，员工编辑时选择用 */
class RetManagerTechModel : ItemCheckable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    override var checked: Boolean = false
}
