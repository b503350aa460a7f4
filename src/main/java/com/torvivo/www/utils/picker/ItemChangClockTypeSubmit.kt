/*
 * The clock type dialog's submit step calls consumeClockTypeChange with the consume id, the shared
 * box's current value and the item id, and returns doNet's result.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

internal class ItemChangClockTypeSubmit(
        private val activity: BaseActivity,
        private val consume: ResConsumeListModel.RetData.Consume,
        private val currentType: Ref.IntRef
) : () -> Any? {
    override fun invoke(): Any? {
        // element is read at this moment, after any picks were made.
        return doNet(activity.netClient.consumeClockTypeChange(consume.consumeId,currentType.element,consume.itemId),activity.me)
    }

}
