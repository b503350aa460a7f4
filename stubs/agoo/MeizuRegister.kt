// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.mezu): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.mezu

import android.content.Context

object MeizuRegister {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) {
    }
}
