/*
 * Maps one person entry of a room's black list from the BlackCode and BlackName keys.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class BlackPersonModel {
    @SerializedName("BlackCode")
    var blackCode: String? = null
    @SerializedName("BlackName")
    var blackName: String? = null
}
