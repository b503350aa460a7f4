package com.torvivo.www.net

import com.torvivo.www.utils.GSON
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

/**
 * Parses the retData of each socket message and forwards only non-null results.
 */
class FilterOne8Collector<T>(private val collector: FlowCollector<T>, private val type: Type):FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Every value must be a MsgSocketReceiver despite the type T, or the cast throws
        // ClassCastException.
        val retData = (value as MsgSocketReceiver).retData
        val data = (if (retData != null) GSON.fromJson<T?>(retData,type) else null)
        // A null retData or an empty JSON string parses to null, which is never emitted.
        if (data != null) {
            collector.emit(data)
        }
    }
}
