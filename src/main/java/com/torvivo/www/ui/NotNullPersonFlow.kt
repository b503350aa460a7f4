/*
 * Turns a flow of person-list responses into a flow of their lists by handing every collection to
 * NotNullPersonCollector, which skips null lists.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotNullPersonFlow(
    private val flow: Flow<ResPersonListModel>
) : Flow<List<RetDataPerson?>> {
    override suspend fun collect(collector: FlowCollector<List<RetDataPerson?>>) {
        flow.collect(NotNullPersonCollector(collector))
    }
}
