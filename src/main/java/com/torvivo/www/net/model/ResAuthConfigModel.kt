/*
 * Maps a response whose RetData is a list of AuthConfigModel entries.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ResAuthConfigModel {
    @SerializedName("RetData")//返回数据
    var retData: List<AuthConfigModel>? = null
}
