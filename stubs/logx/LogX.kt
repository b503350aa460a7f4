// Stand-in for the logger the served camera-scan library calls (com.github.jenly1314:logx:1.0.0), which
// Maven Central does not serve here: the scan screens fail on their first log line without it.
package com.king.logx

import android.util.Log

object LogX {
    private const val TAG = "LogX"

    @JvmStatic fun d(msg: String?, vararg args: Any?) { Log.d(TAG, listOf(msg, *args).joinToString(" ")) }
    @JvmStatic fun e(t: Throwable?) { Log.e(TAG, t?.message, t) }
    @JvmStatic fun e(t: Throwable?, msg: String?, vararg args: Any?) { Log.e(TAG, listOf(msg, *args).joinToString(" "), t) }
    @JvmStatic fun w(t: Throwable?) { Log.w(TAG, t) }
}
