/*
 * Callback run after a split-consume result: it empties the pending split list, then reloads the
 * consume list.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResSplitConsumeModel

internal class ConsumeSplitCallback(private val activity: PaymentDetailActivity) : (ResSplitConsumeModel) -> Unit {
    override fun invoke(sub: ResSplitConsumeModel) {
        activity.needSplitConsume.clear()
        activity.getConsumeList()
    }
}
