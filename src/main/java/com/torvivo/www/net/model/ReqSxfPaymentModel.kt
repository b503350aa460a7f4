/*
 * Outer payment request that wraps a ReqSxfPaymentBodyModel in reqData. The init block fills
 * reqId, timestamp and orgId once, so build it right before sending to keep the timestamp current.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.formatDate
import java.util.Date

class ReqSxfPaymentModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("reqId")
    var reqId:String?
    @SerializedName("timestamp")
    var timestamp:String?
    @SerializedName("orgId")
    var ogId:String?
    @SerializedName("reqData")
    var reqData:ReqSxfPaymentBodyModel? = null

    init {
        reqId = getUser(ctx).orgId
        // Fourteen digits to the second, taken from the device clock at construction.
        timestamp = formatDate("yyyyMMddHHmmss", Date())
        // The property ogId is serialized as orgId, and it is null when there are no org settings.
        ogId = getSysOrgSet()?.fyInsCd
    }
}
