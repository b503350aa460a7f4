package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel

/** Applies a manual discount to a single consume and refreshes the list. */
internal class SingleDiscApplier(
    private val consume: ResConsumeListModel.RetData.Consume,
    private val activity: ConsumeSettleActivity
) : (Double) -> Unit {
    override fun invoke(it: Double) {
        consume.isManualDisc = true
        consume.manualDiscRate = it
        // Redraws every row after the flag and rate are set; nothing is refreshed while
        // consumeAdapter is null.
        activity.consumeAdapter?.notifyDataSetChanged()
    }
}
