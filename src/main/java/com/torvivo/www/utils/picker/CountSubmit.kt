/*
 * Submit action for the count dialog: it reads the CounterView's count when invoked, not when
 * built, and sends it with the consume id through doNet, returning doNet's result.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.CounterView

internal class CountSubmit(private val activity: BaseActivity,
                           private val consume: ResConsumeListModel.RetData.Consume,
                           private val cv: CounterView) : () -> Any?{
    override fun invoke(): Any? {
        return doNet(activity.netClient.consumeCountChange(consume.consumeId, cv.getCount()), activity.me)
    }
}
