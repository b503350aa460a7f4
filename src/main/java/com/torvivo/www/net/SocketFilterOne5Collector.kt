/*
 * Turns a flow of MsgSocketReceiver messages into T values by parsing each message's retData with
 * GSON against the supplied type.
 */
package com.torvivo.www.net

import com.torvivo.www.utils.GSON
import kotlinx.coroutines.flow.FlowCollector
import java.lang.reflect.Type

class SocketFilterOne5Collector<T>(private val downstream: FlowCollector<T>, private val type: Type) : FlowCollector<MsgSocketReceiver>
{
    override suspend fun emit(value: MsgSocketReceiver)
    {
        val xxx: T? = value.retData?.let { GSON.fromJson<T>(it, type) }

        // A message whose retData is null, or that parses to null, is dropped rather than
        // forwarded downstream.
        if (xxx != null)
        {
            downstream.emit(xxx)
        }
    }
}
