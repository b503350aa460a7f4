/*
 * Filters an upstream flow down to code-1 actions. Each collect call runs one upstream collection
 * through a new CodeEqualsOneCollector wrapping the caller's collector.
 */
package com.torvivo.www.socket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CodeEqualsOneFlow(private val upstream: Flow<AppActionModel>): Flow<AppActionModel> {
    override suspend fun collect(collector: FlowCollector<AppActionModel>) {
        upstream.collect(CodeEqualsOneCollector(collector))
    }
}
