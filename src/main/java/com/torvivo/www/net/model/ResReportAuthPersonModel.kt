/*
 * Gson target with no base class; its RetData list stays null if absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ResReportAuthPersonModel {
    @SerializedName("RetData")
    var retData: List<RetDataPerson>? = null
}
