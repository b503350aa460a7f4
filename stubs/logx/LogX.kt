// Stand-in for the logger the served camera-scan library calls (com.github.jenly1314:logx:1.0.0), which
// Maven Central does not serve here: the scan screens fail on their first log line without it.
package com.king.logx

object LogX {
    @JvmStatic fun d(msg: String?, vararg args: Any?) {}
    @JvmStatic fun e(t: Throwable?) {}
    @JvmStatic fun e(t: Throwable?, msg: String?, vararg args: Any?) {}
    @JvmStatic fun w(t: Throwable?) {}
}
