/*
 * Payment body built partly from stored data. The init block fills mno from the org settings,
 * subject from the user's orgName and a fixed trmIp, and leaves ordNo, amt, authCode and sxfUuid
 * for the caller. It does not extend ReqBaseModel and keeps no reference to ctx.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

class ReqSxfPaymentBodyModel(ctx:Context) {
    @SerializedName("ordNo")
    var orderNo:String? = null
    @SerializedName("subject")
    var subject:String? = null
    @SerializedName("amt")
    var amt:Double? = null
    @SerializedName("authCode")
    var authCode:String? = null
    @SerializedName("mno")
    var mno:String? = null
    @SerializedName("sxfUuid")
    var sxfUuid:String? = null
    @SerializedName("trmIp")
    var trmIp:String? = null

    init {
        // Null when getSysOrgSet() returns null.
        mno =getSysOrgSet()?.fyMchCd
        subject = getUser(ctx).orgName
        trmIp = "127.0.0.1"
    }

}
