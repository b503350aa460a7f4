/*
 * Builds the shared request body. The constructor reads the user found for the given Context and
 * copies that user's identity values into Gson-serialized fields, which subclasses inherit in
 * their JSON. All fields are public vars, so a caller may overwrite them after construction.
 */
package com.torvivo.www.net.ext

import com.torvivo.www.net.model.user
import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.getVersionCode

open class ReqBaseModel(ctx: Context? = null) {
    // 用户查询参数
    @SerializedName("Query")
    var query: String? = null

    // 系统Id
    @SerializedName("SysId")
    var sysId: Int? = null

    // 用户来源
    @SerializedName("SourceType")
    var sourceType: Int? = null

    // 组织Id
    @SerializedName("OrgId")
    var orgId: String? = null

    // 操作人员编码
    @SerializedName("OptCode")
    var optCode: String? = null

    // 操作人员Id
    @SerializedName("OptId")
    var optId: String? = null

    // 平台技术人员编码
    @SerializedName("TechCode")
    var techCode: String? = null

    // 平台技术人员Id
    @SerializedName("TechId")
    var techId: String? = null

    // Person表Id
    @SerializedName("PersonId")
    var personId: String? = null

    // 角色Id
    @SerializedName("RoleId")
    var roleId: String? = null

    // 版本号
    @SerializedName("VersionCode")
    var versionCode: Int? = null
    /**
     * When ctx is null, no user is looked up. sysId then becomes 4 and sourceType 3, while every
     * other field, versionCode included, stays null.
     */
    init {
        val user = ctx?.let { getUser(it) }
        sysId = user?.sysId ?: 4
        sourceType = 3
        orgId = user?.orgId
        // The user's code fills both the operator and technician codes. The user's id fills the
        // operator and technician ids and also personId.
        optCode = user?.code
        optId = user?.id
        techCode = user?.code
        techId = user?.id
        personId = user?.id
        roleId = user?.roleId
        versionCode =  ctx?.getVersionCode()
    }
}
