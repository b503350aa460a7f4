/*
 * Runs the source flow in a producer coroutine and passes each value through a channel to the
 * collector, so upstream keeps running while the collector suspends.
 */
package com.torvivo.www.utils

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> dropIfBusyCollect(drop: Boolean, thisDropIfBusy: Flow<T>, collector: FlowCollector<T>) = coroutineScope {
    // With a rendezvous channel, trySend drops values while the collector is busy
    @Suppress("OPT_IN_USAGE")
    val channel = produce(capacity = if (drop) 0 else Channel.UNLIMITED) {
        thisDropIfBusy.collect { value ->
            trySend(value)
        }
    }

    channel.consumeEach {
        collector.emit(it)
    }
}
