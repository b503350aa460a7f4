/*
 * Sends the cancel request with the record's consumeId and settleId plus the reason text read when
 * invoked, and returns what doNet returns.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getStr

/**
 * 套餐退单提交
 */
class ItemPackageCancelSubmit(
	private val activity: BaseActivity,
	private val consume: Consume,
	private val reasonView: EditText
) : () -> Any {
	override fun invoke(): Any {
        return doNet(
            activity.netClient.consumeCancel(
                consume.consumeId,
                consume.settleId,
                getStr(reasonView.text)
            ), activity.me
        )
	}

}
