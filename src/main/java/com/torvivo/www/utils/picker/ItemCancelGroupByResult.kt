/*
 * Handles a network result. On success it sends bus code 1005 through the activity and returns;
 * otherwise it shows a toast.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.base.BaseActivity

internal class ItemCancelGroupByResult(private val activity: BaseActivity) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(sub: ResModel<RetResultModel>) {
        if (sub.isSuccess()) {
            activity.busSend(1005)
            return
        }
        // A null msg falls back to a fixed retry message.
        activity.showToast(sub.msg ?: "网络波动，请稍后重试")
    }

}
