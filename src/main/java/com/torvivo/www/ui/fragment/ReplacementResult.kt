/*
 * Handles the replacement reply. On success the new number is stored in sCard before the dialog
 * closes and initView redraws, so the refreshed view shows it. On failure it shows the server
 * message or a retry text and keeps the dialog open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class ReplacementResult(
    private val fragment: CardStoredFragment,
    private val cardNo: String,
    private val dialog: DialogLifeCycle
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(p1: ResModel<RetResultModel>) {
        if (p1.isSuccess()) {
            fragment.sCard?.cardNo = cardNo
            dialog.dismiss()
            fragment.initView()
            fragment.showToast("补换卡成功")
        } else {
            fragment.showToast(p1.msg ?: "网络波动，请稍后重试")
        }
    }
}
