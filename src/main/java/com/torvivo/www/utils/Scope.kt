/*
 * appScope creates one shared scope on the immediate main dispatcher on first read and reuses it.
 * newAppScope builds a new one on every read.
 */
package com.torvivo.www.utils

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

private val scopeRef: AtomicReference<CoroutineScope?> = AtomicReference()

val appScope: CoroutineScope
    get() {
        while (true) {
            scopeRef.get()?.let { return it }

            val value = SafeCoroutineScope(Dispatchers.Main.immediate)
            // If two callers race, only the first set wins, and the loop makes the other return
            // that stored scope and drop its own.
            if (scopeRef.compareAndSet(null, value)) {
                return value
            }
        }
    }

val newAppScope: SafeCoroutineScope
    get() = SafeCoroutineScope(Dispatchers.Main.immediate)

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("getNewAppScopeForm1") fun getNewAppScope() = newAppScope
