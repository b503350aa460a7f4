/*
 * Parses RetData as an array of RetDataOrg, and a single object in that place makes Gson throw.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResOrgSetListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetDataOrg>? = null
}
