package com.torvivo.www.net

import com.google.gson.annotations.SerializedName

/**
 * Body of a socket frame sent to the server.
 */
class MsgRequest {
    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    // "1" asks for data, "2" acknowledges a message
    @SerializedName("DeviceToken")
    var deviceToken: String? = null
}
