package com.torvivo.www.ui

import android.view.View

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.EasyHolder

/** Runs the 取消套餐 menu action on the holder's consume. */
internal class CancelPackageClickListener(
    private val activity: ConsumeSettleActivity,
    private val holder: EasyHolder<ResConsumeListModel.RetData.Consume>
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The !! throws if no item is bound to the holder when it is tapped.
        activity.actionMenu("取消套餐", holder.item!!)
    }
}
