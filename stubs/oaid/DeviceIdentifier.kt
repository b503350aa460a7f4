// Stand-in for the OAID library (com.github.gzuliyujiang.oaid.DeviceIdentifier): a plain do-nothing
// service stand-in; no device identifier is read or sent.
package com.github.gzuliyujiang.oaid

import android.app.Application

object DeviceIdentifier {
    @JvmStatic
    fun register(application: Application) {
    }
}
