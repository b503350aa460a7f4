/*
 * Handles the expiry update reply: on success the same date string sent in the request is stored
 * on the selected card, the dialog closes and the view is rebuilt; on failure only a message is
 * shown and the dialog stays open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

/**
 * 延期回调处理
 */
class CardStoredFragmentDelayResult(
    private val owner: CardStoredFragment, private val expireTime : String,private val dialog: DialogLifeCycle
) :
    Lambda<Unit>(1),
    (ResModel<RetResultModel>) -> Unit {
    override val arity = 1
    override fun invoke(res: ResModel<RetResultModel>): Unit = sub(res)
    private fun sub(res: ResModel<RetResultModel>) {
        when (res.isSuccess()) {
            true -> {
                owner.sCard?.expireTime = expireTime
                dialog.dismiss()
                owner.initView()
                owner.showToast("延期成功")
            }
            false -> owner.showToast(res.msg ?: "网络波动，请稍后重试")
        }
    }
}
