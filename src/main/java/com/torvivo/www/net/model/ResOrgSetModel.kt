/*
 * Parses RetData as one RetDataOrg object, and an array in that place makes Gson throw.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResOrgSetModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetDataOrg? = null
}
