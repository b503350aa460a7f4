package com.torvivo.www.net.model.bean

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/** A post (position) of the staff, as the post lists and pickers show it. */
class PostModel : ItemCheckable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("PostName")
    var postName: String? = null

    @SerializedName("PostType")
    var postType: Int? = null

    @SerializedName("Sort")
    var sort: Int? = null

    @SerializedName("DeptId")
    var deptId: String? = null

    override var checked: Boolean = false
}
