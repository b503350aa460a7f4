package com.torvivo.www.net.wifi

import android.content.Context
import android.net.wifi.WifiInfo
import com.torvivo.www.utils.hasWifiConnect
import com.torvivo.www.utils.wifiInfo

/** The connected WiFi that punch-in checks against. */
object WiFiPunchHelper {
    // Null when the phone is not on WiFi.
    fun getWiFiBean(context: Context): WifiInfo? = if (context.hasWifiConnect) context.wifiInfo else null
}
