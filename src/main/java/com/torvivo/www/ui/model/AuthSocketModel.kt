/*
 * Gson-mapped data holder whose three properties are all nullable, so absent keys stay null rather
 * than taking a default.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class AuthSocketModel {
    @SerializedName("SysId")
    var sysId: Int? = null
    @SerializedName("OrgId")
    var orgId: String? = null
    @SerializedName("LogOpt")
    var logOpt: LogOpt? = null

}
