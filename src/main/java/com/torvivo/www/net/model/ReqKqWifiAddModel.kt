/*
 * Request body that sends a list of Wi-Fi name and SSID pairs together with a timestamp taken when
 * the object is created.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.formatDate
import java.util.Date

class ReqKqWifiAddModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("OptTime")
    val optTime: String?
    @SerializedName("Wifis")
    var wifis: MutableList<Wifis>? = null

    class Wifis {
        @SerializedName("WifiName")
        var wifiName: String? = null

        @SerializedName("WifiSSID")
        var wifiSSID: String? = null
    }

    init {
        // The timestamp is set once at construction with the yyyy-MM-dd HH:mm:ss pattern, so build
        // the request right before sending it.
        optTime = formatDate("yyyy-MM-dd HH:mm:ss", Date())
    }
}
