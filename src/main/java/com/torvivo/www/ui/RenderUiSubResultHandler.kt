/*
 * Turns a room-card update response into a toast on the settle activity: a fixed success text, or
 * otherwise the server's message.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

internal class RenderUiSubResultHandler(private val activity: RoomManagerDetailSettleActivity) :
    (ResModel<RetResultModel>) -> Unit {
    override fun invoke(sub: ResModel<RetResultModel>) {
        val message = if (sub.isSuccess()) {
            "房卡变更成功"
        } else {
            // A null msg falls back to a fixed retry text.
            sub.msg ?: "网络波动，请稍后重试"
        }
        activity.showToast(message)
    }
}
