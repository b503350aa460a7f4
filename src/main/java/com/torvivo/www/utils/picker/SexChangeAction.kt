/*
 * Sends a sex-change request for pi.consumeId using the IntRef value read at call time, and
 * returns whatever doNet returns.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

import kotlin.jvm.internal.Ref

internal class SexChangeAction(
    private val activity: BaseActivity,
    private val pi: ResConsumeListModel.RetData.Consume,
    private val sex: Ref.IntRef
) : () -> Any? {
    override fun invoke(): Any? =
        doNet(
            activity.netClient.consumeChangeSex(pi.consumeId, sex.element),
            activity.me
        )

}
