// Stand-in for Huawei HMS push (com.huawei.hms.aaid.HmsInstanceId): a plain do-nothing service
// stand-in; it reaches no Huawei server and has no push token.
package com.huawei.hms.aaid

import android.content.Context

class HmsInstanceId private constructor() {
    // There is no push token on this machine.
    fun getToken(appId: String, scope: String): String = ""

    companion object {
        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = HmsInstanceId()
    }
}
