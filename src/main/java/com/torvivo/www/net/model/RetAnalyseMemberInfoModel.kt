/*
 * Wraps the list found under the JSON key Data, left null when that key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalyseMemberInfoModel {
    @SerializedName("Data")
    var data: List<AnalyseMemberInfoModel>? = null
}
