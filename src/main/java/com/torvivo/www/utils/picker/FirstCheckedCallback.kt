package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.HandCardInfo

/**
 * 第一个选中的手牌的回调
 * @property data List<HandCardInfo>
 * @property block Function1<HandCardInfo, Unit>
 * @constructor
 */
class FirstCheckedCallback(private val data: List<HandCardInfo>, private val block: (HandCardInfo) -> Unit) : () -> Unit {
    override fun invoke() {
        // Only the first checked card is reported; if none is checked, block is not called.
        data.find { it.checked }?.let { block(it) }
    }
}
