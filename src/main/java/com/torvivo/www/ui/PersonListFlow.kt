/*
 * Turns a response flow into a person-list flow; every collect call collects the upstream again
 * through a new PersonListCollector that wraps the caller's collector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 只发送每个响应中非空的 retData
 */
class PersonListFlow(private val upstream: Flow<ResPersonListModel>): Flow<List<RetDataPerson>> {
    override suspend fun collect(collector: FlowCollector<List<RetDataPerson>>) {
        upstream.collect(PersonListCollector(collector))
    }
}
