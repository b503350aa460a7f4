// Stand-in for the logger the camera-scan library calls (com.github.jenly1314:logx), which the
// offline build lacks: the scan screens fail on their first log line without it.
package com.king.logx

object LogX {
    @JvmStatic fun d(msg: String?, vararg args: Any?) {}
    @JvmStatic fun e(t: Throwable?) {}
    @JvmStatic fun e(t: Throwable?, msg: String?, vararg args: Any?) {}
    @JvmStatic fun w(t: Throwable?) {}
}
