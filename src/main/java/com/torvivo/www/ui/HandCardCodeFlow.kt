/*
 * Wraps a hand-list flow and, for each upstream response with non-null retData, emits the
 * linkHandCardCodeList values of entries whose isLink is true as one list; an empty retData emits
 * an empty list.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResHandListModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
处理数据
 */
class HandCardCodeFlow(private val upstream: Flow<ResHandListModel>) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        upstream.collect {
            it.retData?.filter {
                it.isLink == true
            }?.mapNotNull {
                it.linkHandCardCodeList
            }?.also {
                collector.emit(it)
            }
        }
    }
}
