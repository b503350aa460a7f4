/*
 * Gson reads RetData as one object whose Auth_RolePerson_List array becomes a nullable list of
 * nullable AuthRolePerson entries.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResGetPersonByAuthModel : ResBaseModel() {

    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {

        @SerializedName("Auth_RolePerson_List")
        var authRolePersonList: List<AuthRolePerson?>? = null
    }
}
