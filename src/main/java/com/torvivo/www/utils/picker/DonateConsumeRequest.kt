/*
 * Wraps a batch-donate network call as a function that can run later, sending every selected
 * consume id with the reason typed into an EditText.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

class DonateConsumeRequest(
    val activity: BaseActivity,
    val pi: List<ResConsumeListModel.RetData.Consume>,
    val reasonView: EditText,
    val block: () -> Unit
) : () -> Any? {
    override fun invoke(): Any? {
        // A null consumeId becomes an empty string; the second argument is always the constant
        // true, and block is handed on to doNet.
        return activity.netClient.batchDonateConsume(pi.map { it.consumeId ?: "" }, true, reasonView.text.getStr())
            .doNet(activity.me, block = block)
    }
}
