/*
 * Turns a network response holding hand cards into a call to handleData.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.ui.model.HandCardInfo

/**
 * 网络请求的返回处理
 * @property handleData Function2<List<HandCardInfo>, Boolean, Unit>
 * @constructor
 */
class HandCardResultConsumer(private val handleData: (List<HandCardInfo>, Boolean) -> Unit) : (ResModel<List<HandCardInfo>>) -> Unit {
    override fun invoke(model: ResModel<List<HandCardInfo>>) {
        // A null retData becomes an empty list. The flag passed is always true, whatever the
        // response's status.
        handleData(model.retData ?: emptyList(), true)
    }

}
