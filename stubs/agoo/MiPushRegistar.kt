// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.xiaomi): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.xiaomi

import android.content.Context

object MiPushRegistar {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String, checkDevice: Boolean) {
    }
}
