/*
 * Handles the reply to an opener change. On success it copies the first staff member's id, code
 * and name into sCard, closes the picker dialog, redraws through initView and shows a toast. On
 * failure the dialog stays open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class EditCPersonResult(
    private val fragment: CardStoredFragment,
    private val staffs: List<RetDataPerson>?,
    private val dialog: DialogLifeCycle
) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(p1: ResModel<RetResultModel>) {
        if (p1.isSuccess()) {
            fragment.sCard?.openId = staffs?.firstOrNull()?.id
            fragment.sCard?.openCode = staffs?.firstOrNull()?.code
            fragment.sCard?.openName = staffs?.firstOrNull()?.name
            dialog.dismiss()
            fragment.initView()
            fragment.showToast("开卡人修改成功")
        } else {
            // The server message is shown first, otherwise a generic network-retry text.
            fragment.showToast(p1.msg ?: "网络波动，请稍后重试")
        }
    }
}
