/*
 * WiFi check request carrying a network name and an SSID, both nullable and set by the caller.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*wifi验证*/
class ReqVailWifiModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("WifiName")
    var wifiName : String? = null
    @SerializedName("SSid")
    var sSid : String? = null

}
