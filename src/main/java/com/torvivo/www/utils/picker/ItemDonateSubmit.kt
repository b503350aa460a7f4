/*
 * Sends the donate request with the record's consumeId, true and the reason text read when
 * invoked, and returns what doNet returns.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

class ItemDonateSubmit(
	private val activity: BaseActivity,
	private val consume: Consume,
	private val reasonView: EditText
) : () -> Any {
	override fun invoke(): Any {
        return doNet(
            activity.netClient.consumeDonate(consume.consumeId, true, getStr(reasonView.text)),
            activity.me
        )
	}

}
