/*
 * Models an update-check reply that Gson fills from RetData, and compares its version_code with
 * the fixed number 180 to answer isUpToDate.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.getIntValue

class ResUpdateModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    /**
     * 是否是最新的
     *
     */
    fun isUpToDate(): Boolean {
        // Returns true when the converted code is at most 180. If getIntValue parses the string as
        // a decimal, "180" gives true and "181" gives false.
        return 180 >= getIntValue(retData?.versionCode)
    }

    class RetData {
        @SerializedName("content")
        var content: String? = null

        @SerializedName("download_url")
        var downloadUrl: String? = null

        @SerializedName("en_force")
        var enForce: Boolean? = null

        @SerializedName("platform")
        var platform: String? = null

        @SerializedName("version_code")
        var versionCode: String? = null
    }
}
