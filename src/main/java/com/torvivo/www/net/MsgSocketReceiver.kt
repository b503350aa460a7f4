package com.torvivo.www.net

import com.google.gson.annotations.SerializedName

/**
 * A socket frame received from the server.
 */
class MsgSocketReceiver {
    @SerializedName("RequestType")
    var requestType: Int? = null

    // The payload as a JSON string
    @SerializedName("RetData")
    var retData: String? = null

    // true for a full snapshot, otherwise an update
    @SerializedName("IsAll")
    var isAll: Boolean? = null

    @SerializedName("MsgId")
    var msgId: String? = null

    @SerializedName("Ack")
    var ack: Boolean? = null

    @SerializedName("AckId")
    var ackId: String? = null

    @SerializedName("RequestBody")
    var requestBody: MsgRequest? = null
}
