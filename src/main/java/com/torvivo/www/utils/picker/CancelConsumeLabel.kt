/*
 * Builds a display label for a consume item by wrapping its itemName in 【】 brackets.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel

object CancelConsumeLabel : (ResConsumeListModel.RetData.Consume) -> CharSequence {
    override fun invoke(i: ResConsumeListModel.RetData.Consume) = "【${i.itemName}】"
}
