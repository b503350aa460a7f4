/*
 * The cancel dialog's submit step calls consumeCancel with the consume id, the settle id and the
 * typed reason, and returns doNet's result.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

internal class ItemCancelSubmit(
        private val activity: BaseActivity,
        private val consume: ResConsumeListModel.RetData.Consume,
        private val reasonView: EditText
) : () -> Any? {
    override fun invoke(): Any? {
        // The EditText is read only now, not when the dialog was built.
        return doNet(activity.netClient.consumeCancel(consume.consumeId,consume.settleId,reasonView.text.getStr()),activity.me)
    }

}
