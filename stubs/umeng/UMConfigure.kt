// Stand-in for Umeng's common SDK (com.umeng.commonsdk): a plain do-nothing service stand-in;
// nothing is sent anywhere.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    // SDK logging is a no-op here.
    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
    }

    // Pre-initialisation does nothing here.
    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
    }

    // Initialisation does nothing here.
    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
    }
}
