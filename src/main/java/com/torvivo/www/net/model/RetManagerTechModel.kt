package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** 技师等级或技师房，员工编辑时选择用 */
class RetManagerTechModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null
}
