/*
 * The package cancel dialog's submit step calls consumeCancel with the consume id, the settle id
 * and the reason text, and returns doNet's result.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

internal class ItemCancelPackageSubmit(
        private val activity: BaseActivity,
        private val consume: ResConsumeListModel.RetData.Consume,
        private val reasonView: EditText
) : () -> Any? {
    override fun invoke(): Any? {
        // getStr runs on the EditText at submit time, so the reason is whatever was typed by then.
        return doNet(activity.netClient.consumeCancel(consume.consumeId,consume.settleId,reasonView.text.getStr()),activity.me)
    }

}
