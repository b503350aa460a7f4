/*
 * Wraps a FlowCollector and checks each emitted value against the activity before passing it on.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.base.BaseActivity

import kotlinx.coroutines.flow.FlowCollector

//只向下游转发请求成功的结果
class DoNetFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val activity: BaseActivity
) : FlowCollector<T> {
    override suspend fun emit(it: T) {
        // The cast requires every T to be a ResBaseModel, else ClassCastException; values failing
        // isSuccess are not emitted.
        if((it as ResBaseModel).isSuccess(activity)) {
            collector.emit(it)
        }
    }
}
