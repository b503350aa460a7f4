/*
 * Acts as a downstream collector: each received message's retData is parsed with
 * SpecialRetDataToken, and the result is passed to the wrapped collector unless it is null.
 */
package com.torvivo.www.net

import com.torvivo.www.utils.GSON

import kotlinx.coroutines.flow.FlowCollector

/**
 * 特殊返回数据的收集器。
 * 此收集器将消息的返回数据转换为对象并发出，空结果会被跳过。
 */
class SpecialRetDataCollector(private val collector: FlowCollector<Any>) : FlowCollector<MsgSocketReceiver> {
    override suspend fun emit(value: MsgSocketReceiver) {
        val data = value.retData
        val transformed = if (data != null) {
            GSON.fromJson<Any>(data, SpecialRetDataToken().type)
        } else {
            null
        }
        if (transformed != null) {
            collector.emit(transformed)
        }
    }
}
