/*
 * On success it shows a toast and emits true on fragment.subject, without touching sCard or
 * closing a dialog. On failure it shows the server message or a retry text.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

internal class UnlockResult(
    private val fragment: CardStoredFragment
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(p1: ResModel<RetResultModel>) {
        if (p1.isSuccess()) {
            fragment.showToast("解锁成功")
            fragment.subject.tryEmit(true)
        } else {
            fragment.showToast(p1.msg ?: "网络波动，请稍后重试")
        }
    }
}
