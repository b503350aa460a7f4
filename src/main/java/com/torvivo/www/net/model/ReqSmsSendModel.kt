/*
 * Gson body holding a phone number and a SysId taken from the current user.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.App

class ReqSmsSendModel(@SerializedName("Phone") var phone: String? = null) {
    /**
     * Evaluated once per instance, and falls back to 4 if App.instance, the user or its sysId is
     * null.
     */
    @SerializedName("SysId")
    var sysId: Int = App.instance?.let { getUser(it) }?.sysId ?: 4

}
