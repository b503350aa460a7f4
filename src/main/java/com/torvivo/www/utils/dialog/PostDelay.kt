package com.torvivo.www.utils.dialog

import android.os.Handler
import android.os.Looper

/** Runs block on the main thread after delayMs, so a closing dialog can finish first. */
fun postDelay(block: () -> Unit, delayMs: Long = 300L) {
    Handler(Looper.getMainLooper()).postDelayed(block, delayMs)
}
