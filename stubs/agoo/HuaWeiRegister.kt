// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.huawei): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.huawei

import android.app.Application

object HuaWeiRegister {
    @JvmStatic
    fun register(application: Application) {
    }
}
