package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

internal class UpdateRemarkResult(
    private val fragment: CardStoredFragment
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(p1: ResModel<RetResultModel>) {
        // Shows a toast on either outcome. No card field or view is updated.
        if (p1.isSuccess()) {
            fragment.showToast("备注修改成功")
        } else {
            fragment.showToast(p1.msg ?: "网络波动，请稍后重试")
        }
    }
}
