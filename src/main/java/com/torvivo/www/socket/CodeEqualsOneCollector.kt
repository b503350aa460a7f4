/*
 * Passes each action model to the wrapped collector only when its code equals 1, and skips any
 * other code without error.
 */
package com.torvivo.www.socket

import kotlinx.coroutines.flow.FlowCollector

class CodeEqualsOneCollector(private val collector:FlowCollector<AppActionModel>): FlowCollector<AppActionModel> {
    override suspend fun emit(value: AppActionModel) {
        if (value.code == 1) {
            collector.emit(value)
        }
    }

}
