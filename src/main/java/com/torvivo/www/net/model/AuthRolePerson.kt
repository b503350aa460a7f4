package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** 可授权的人员 */
class AuthRolePerson {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("PersonCode")
    var personCode: String? = null

    @SerializedName("PersonName")
    var personName: String? = null

    @SerializedName("RoleId")
    var roleId: String? = null
}
