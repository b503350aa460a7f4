// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.oppo): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.oppo

import android.content.Context

object OppoRegister {
    @JvmStatic
    fun register(context: Context, appKey: String, appSecret: String) {
    }
}
