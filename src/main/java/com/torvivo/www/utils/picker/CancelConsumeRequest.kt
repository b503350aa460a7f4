/*
 * Wraps a batch-cancel network call as a function that can run later, sending every selected
 * consume id along with the reason typed into an EditText.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

class CancelConsumeRequest(
    val activity: BaseActivity,
    val pi: List<ResConsumeListModel.RetData.Consume>,
    val reasonView: EditText,
    val block: () -> Unit
) : () -> Any? {
    override fun invoke(): Any? {
        // A null consumeId is sent as an empty string, so the id list always matches pi in size;
        // block is handed on to doNet.
        return activity.netClient.batchCancelConsume(pi.map { it.consumeId ?: "" }, reasonView.text.getStr())
            .doNet(activity.me, block = block)
    }
}
