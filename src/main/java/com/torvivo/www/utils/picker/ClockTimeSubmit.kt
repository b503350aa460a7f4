/*
 * Submit action that sends the consume record's id and the current text of the new-time field to
 * the server through doNet, and returns doNet's result.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.getOrEmpty

internal class ClockTimeSubmit(private val activity: BaseActivity,
                               private val consume: ResConsumeListModel.RetData.Consume,
                               private val timeNew: InfoInputShowView) : () ->Any?{
    override fun invoke(): Any? {
        // The field is read when the action runs, not when it is built, and getOrEmpty supplies
        // the fallback if no time was set.
        return doNet(activity.netClient.consumeClockTimeChange(consume.consumeId, timeNew.value.getOrEmpty()), activity.me)
    }
}
