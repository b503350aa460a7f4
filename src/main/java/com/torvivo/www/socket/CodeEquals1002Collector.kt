/*
 * Passes each action model to the wrapped collector only when its code is 1002, and drops every
 * other code without error.
 */
package com.torvivo.www.socket

import kotlinx.coroutines.flow.FlowCollector

class CodeEquals1002Collector(private val collector:FlowCollector<AppActionModel>): FlowCollector<AppActionModel>{
    override suspend fun emit(value: AppActionModel) {
        if (value.code == 1002) {
            collector.emit(value)
        }
    }
}
