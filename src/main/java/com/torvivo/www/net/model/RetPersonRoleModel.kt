/*
 * Gson target holding the role person list from the "RolePersonList" key.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 人员列表返回 实体
 **/

class RetPersonRoleModel {
    @SerializedName("RolePersonList")
    var rolePersonList: List<PersonRoleModel>? = null

}
