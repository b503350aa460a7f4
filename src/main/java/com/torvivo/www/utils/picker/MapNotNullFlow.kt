/*
 * Turns a flow of responses into a flow of item lists; each collect call collects the source once
 * through MapNotNullCollector, which does the filtering.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResPersonItemListModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapNotNullFlow(
    private val source: Flow<ResPersonItemListModel>
) : Flow<List<PersonItem>> {

    override suspend fun collect(collector: FlowCollector<List<PersonItem>>) {
        source.collect(MapNotNullCollector(collector))
    }
}
