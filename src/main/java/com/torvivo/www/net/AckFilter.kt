/*
 * Wraps a message flow and forwards only the messages whose ack is exactly true.
 */
package com.torvivo.www.net

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用于过滤需要确认的消息的数据流。
 * @param flow 数据流。
 * 仅发出需要确认（ack 为 true）的消息。
 */
class AckFilter(private val flow: Flow<MsgSocketReceiver>) : Flow<MsgSocketReceiver> {
    override suspend fun collect(collector: FlowCollector<MsgSocketReceiver>) {
        flow.collect {
            // Comparing with true also drops messages whose ack is null.
            if (it.ack == true) {
                collector.emit(it)
            }
        }
    }
}
