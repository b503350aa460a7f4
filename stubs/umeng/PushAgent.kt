// Stand-in for Umeng push (com.umeng.message): a plain do-nothing service stand-in. Registering
// reaches no server and reports that no device token is available.
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushRegisterCallback

class PushAgent private constructor() {
    var isNotificationOnForeground = true
    var isPackageListenerEnable = true
    var messageHandler: UmengMessageHandler? = null

    // Reports at once that there is no push token on this machine.
    fun register(callback: UPushRegisterCallback) {
        callback.onFailure("-1", "push stand-in: no push service")
    }

    companion object {
        private var instance: PushAgent? = null

        // One agent per process.
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent =
            instance ?: PushAgent().also { instance = it }
    }
}
