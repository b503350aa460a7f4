/*
 * Wraps a response flow so that collecting it runs the source through MapNotNullCollector,
 * yielding category-keyed item maps; nothing runs until collect is called.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResPersonItemListModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapNotNullFlow(
    val source: Flow<ResPersonItemListModel>,
) : Flow<Map<Int, List<PersonItem>?>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, List<PersonItem>?>>) {
        return source.collect(MapNotNullCollector(collector))
    }
}
