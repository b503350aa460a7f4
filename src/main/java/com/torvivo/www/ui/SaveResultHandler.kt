/*
 * Handles the save response. On success it dismisses the title dialog, sends the position and
 * sales on the bus with code 1013, re-renders the sales UI and shows a toast.
 */
package com.torvivo.www.ui

import com.torvivo.www.ActionUpdateAchievement
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogTitleModel

class SaveResultHandler(
    private val dialog: DialogTitleModel,
    private val activity: AnalyseRechargeDetailActivity
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(res: ResModel<RetResultModel>) {
        if (res.isSuccess()) {
            dialog.dialog.dismiss()
            activity.busSend(1013, ActionUpdateAchievement().apply {
                position = activity.position
                salesList = activity.detailData?.sales
            })
            activity.renderSalesUi()
            activity.showToast("修改业绩分配成功！")
        } else {
            // On failure it shows the server's message, or a fixed fallback text when msg is null.
            activity.showToast(res.msg ?: "网络异常，请稍后重试！")
        }
    }
}
