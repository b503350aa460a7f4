package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

internal class UpdateRemarkResult(
    private val fragment: CardStoredFragment,
    private val remark: String
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(p1: ResModel<RetResultModel>) {
        // Shows a toast on either outcome. On success the card keeps the new remark.
        if (p1.isSuccess()) {
            fragment.sCard?.remark = remark
            fragment.showToast("备注修改成功")
        } else {
            fragment.showToast(p1.msg ?: "网络波动，请稍后重试")
        }
    }
}
