// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.vivo): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.vivo

import android.content.Context

object VivoRegister {
    @JvmStatic
    fun register(context: Context) {
    }
}
