package com.torvivo.www.net

import com.google.gson.annotations.SerializedName

/**
 * A socket frame sent to the server.
 */
class MsgSocketSender(
    @SerializedName("RequestType")
    var requestType: Int
) {
    @SerializedName("Request")
    var request: MsgRequest? = null

    @SerializedName("MsgId")
    var msgId: String? = null
}
