/*
 * Parses each message's retData JSON with Gson into an Any value and emits it, skipping messages
 * whose retData is null.
 */
package com.torvivo.www.net

import com.torvivo.www.utils.GSON

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将流中消息的返回数据映射为对象。
 * 返回映射后的对象数据流，空结果会被跳过。
 */
class RetDataMapper(private val flow: Flow<MsgSocketReceiver>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect {
            val data = it.retData
            val transformed = if (data != null) {
                GSON.fromJson<Any>(data, AnyToken().type)
            } else {
                null
            }
            // This also skips a message when the parse itself returns null.
            if (transformed != null) {
                collector.emit(transformed)
            }
        }
    }
}
