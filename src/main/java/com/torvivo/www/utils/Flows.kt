package com.torvivo.www.utils

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn as flowLaunchIn

/** Emits 0, 1, 2 … every periodMs milliseconds, the first at once. */
fun tickEvery(periodMs: Long): Flow<Long> = flow {
    var i = 0L
    while (true) {
        emit(i++)
        delay(periodMs)
    }
}

fun tickEvery(periodMs: Int) = tickEvery(periodMs.toLong())

/** Emits the seconds left, from this down to 0, one a second. */
fun Long.countDown(): Flow<Long> = flow {
    for (left in this@countDown downTo 0) {
        emit(left)
        if (left > 0) delay(1000)
    }
}

fun <T> Flow<T>.launchIn(scope: CoroutineScope) = flowLaunchIn(scope)

/** Drops values that arrive while the collector is still busy with the last one. */
fun <T> Flow<T>.dropIfBusy(drop: Boolean): Flow<T> = flow { dropIfBusyCollect(drop, this@dropIfBusy, this) }

fun <T> Collection<T>.toArrayList() = ArrayList(this)

fun toastLong(msg: String) = CommonContext.get()?.let { Toast.makeText(it, msg, Toast.LENGTH_LONG).show() }
