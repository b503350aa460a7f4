/*
 * Submit action for the price dialog. It reads the EditText when invoked, turns its text into a
 * double, and sends it with the consume id through doNet, returning doNet's result.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getStr

internal class PriceSubmit(private val activity: BaseActivity,
                           private val consume: ResConsumeListModel.RetData.Consume,
                           private val et: EditText) : () ->Any?{
    override fun invoke(): Any? {
        return doNet(activity.netClient.consumePriceChange(consume.consumeId,
                et.text.getStr().getDoubleValue()),
                activity.me)
    }
}
