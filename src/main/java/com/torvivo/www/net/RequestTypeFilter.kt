/*
 * Wraps a message flow and forwards, in their original order, only the messages whose requestType
 * equals the type given at construction.
 */
package com.torvivo.www.net

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 根据请求类型筛选消息的数据流。
 * 仅发出指定请求类型的消息。
 */
class RequestTypeFilter(private val flow: Flow<MsgSocketReceiver>, private val type: Int) : Flow<MsgSocketReceiver> {
    override suspend fun collect(collector: FlowCollector<MsgSocketReceiver>) {
        flow.collect {
            if (it.requestType == type) {
                collector.emit(it)
            }
        }
    }
}
