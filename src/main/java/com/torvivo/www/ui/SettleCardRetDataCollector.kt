/*
 * Passes each ResConsumeList2Model's retData down to the wrapped collector and silently skips
 * values whose retData is null.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeList2Model
import kotlinx.coroutines.flow.FlowCollector

// 只转发非空的 retData
class SettleCardRetDataCollector(private val collector: FlowCollector<ResConsumeList2Model.RetData>) : FlowCollector<ResConsumeList2Model> {

    override suspend fun emit(value: ResConsumeList2Model) {
        value.retData?.let { collector.emit(it) }
    }

}
