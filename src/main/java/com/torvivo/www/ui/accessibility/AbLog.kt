package com.torvivo.www.ui.accessibility

import android.util.Log
import com.torvivo.www.BuildConfig

object AbLog {
    fun printLog(logMsg: String?) {
        if (!BuildConfig.DEBUG) {
            return
        }
        // Only debug builds log anything. A null message throws at the non-null assertion.
        Log.d("AccessibilityService", logMsg!!)
    }

}
