// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.control): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.control

import android.content.Context

// Would report a vendor push token to Umeng; here it does nothing.
class NotifManager {
    fun init(context: Context) {
    }

    fun reportThirdPushToken(token: String?, type: String?) {
    }
}
