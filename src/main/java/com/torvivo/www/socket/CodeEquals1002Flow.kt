/*
 * Filters an upstream flow down to code-1002 actions. Each collect call runs one upstream
 * collection through a new CodeEquals1002Collector wrapping the caller's collector.
 */
package com.torvivo.www.socket

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CodeEquals1002Flow(private val upstream:Flow<AppActionModel>): Flow<AppActionModel>{
    override suspend fun collect(collector: FlowCollector<AppActionModel>) {
        upstream.collect(CodeEquals1002Collector(collector))
    }
}
