/*
 * Wraps a downstream collector, decoding each emitted JSON string into the given type with the
 * shared GSON instance before forwarding it.
 */
package com.torvivo.www.net

import com.torvivo.www.utils.GSON
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

/**
 * Parses each JSON string and forwards the result.
 */
class Map1Collector<T>(private val collector: FlowCollector<T>, private val type: Type) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value must really be a String at runtime despite its declared type T, or the cast
        // throws.
        val data = GSON.fromJson<T>(value as String, type)
        collector.emit(data)
    }
}
