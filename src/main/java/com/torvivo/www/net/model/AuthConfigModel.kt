/*
 * Holds one permission entry that Gson fills from the keys named in each @SerializedName, with
 * child entries nested in SubAuths so the permissions form a tree. The checked and placeholder
 * flags have no @SerializedName, so they serve as local selection and layout state for
 * ItemCheckable lists.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/**
 * 字段说明：
Code:权限编号
Name:权限名称
ParentId:权限父级ID
AuthType:权限类型
AuthOptType:操作类型
Sort:排序
IsShow:是否显示
PageUrl:页面Url
ControlMode:选择模式
 */
class AuthConfigModel : ItemCheckable {

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("ParentId")
    var parentId: String? = null

    @SerializedName("AuthType")
    var authType: Int? = null

    @SerializedName("AuthOptType")
    var authOptType: Int? = null

    @SerializedName("Sort")
    var sort: Int? = null

    @SerializedName("IsShow")
    var isShow: Int? = null

    @SerializedName("PageUrl")
    var pageUrl: String? = null

    @SerializedName("ControlMode")
    var controlMode: Int? = null

    /**
     * The class has a no-argument constructor, so Gson runs this initializer, and an entry whose
     * JSON has no SubAuths key keeps an empty child list.
     */
    @SerializedName("SubAuths")
    var subAuths = emptyList<AuthConfigModel>()

    @SerializedName("IsRequiredAuth")
    var isRequiredAuth: Boolean? = null

    var placeholder = false

    /**
     * Implements the ItemCheckable flag and starts unchecked for every newly parsed entry.
     */
    override var checked = false
}
