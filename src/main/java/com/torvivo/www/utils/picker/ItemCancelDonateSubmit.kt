/*
 * The donate dialog's submit step calls consumeDonate with the consume id, a literal false and the
 * reason text, and returns the result of doNet.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

internal class ItemCancelDonateSubmit(
        private val activity: BaseActivity,
        private val consume: ResConsumeListModel.RetData.Consume,
        private val reasonView: EditText
) : () -> Any? {
    override fun invoke(): Any? {
        // The reason is read here, at submit time, through getStr on the EditText's current text.
        return doNet(activity.netClient.consumeDonate(consume.consumeId,false,reasonView.text.getStr()),activity.me)
    }

}
