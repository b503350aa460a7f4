/*
 * Gson body pairing a phone number with the received code, sent as VerifCode, plus the same
 * user-derived SysId as the send request.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.App

class ReqSmsVerifyModel(@SerializedName("Phone") var phone: String? = null, @SerializedName("VerifCode") var code: String? = null) {
    @SerializedName("SysId")
    var sysId: Int = App.instance?.let { getUser(it) }?.sysId ?: 4

}
