// Stand-in for Huawei HMS base (com.huawei.hms.base.ui.LogUtil), which the app uses as its logger:
// writes to the Android log.
package com.huawei.hms.base.ui

import android.util.Log

object LogUtil {
    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
