// Stand-in for Huawei AGConnect (com.huawei.agconnect.config.AGConnectServicesConfig): a plain
// do-nothing service stand-in; there is no agconnect-services.json, so every key reads empty.
package com.huawei.agconnect.config

import android.content.Context

class AGConnectServicesConfig private constructor() {
    fun getString(path: String): String = ""

    companion object {
        @JvmStatic
        fun fromContext(context: Context): AGConnectServicesConfig = AGConnectServicesConfig()
    }
}
