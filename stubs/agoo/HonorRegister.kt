// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.honor): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.honor

import android.app.Application

object HonorRegister {
    @JvmStatic
    fun register(application: Application) {
    }
}
