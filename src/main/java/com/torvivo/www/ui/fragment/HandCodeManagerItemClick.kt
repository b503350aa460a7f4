/*
 * Handles a tap on a hand card row according to its state. State 1 passes a permission check and a
 * confirm dialog, then calls handCardOpen with a progress dialog. Every other state opens
 * HandManagerDetailActivity with the card in its bundle.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import com.torvivo.www.ui.HandManagerDetailActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress

/**
 * 牌号管理 - 处理 item 点击事件
 */
internal fun HandCodeManagerFragment.handleItemClick(model: ItemModel<HandCardInfo>) {
    when (model.item.handCardState) {
        // 状态为 1：鉴权后确认开牌
        1 -> {
            authCheck("APP_LP_SP_KP") {
                dialog("是否开牌") {
                    sub(
                        netClient
                            .handCardOpen(model.item.code)
                            .dialogProgress(me)
                    ) {
                        // The toast appears only when the result reports success; other results
                        // show nothing here.
                        if (isSuccess(me)) {
                            showToast("开牌成功")
                        }
                    }
                }
            }
        }

        // 其他状态：跳转到详情页
        else -> {
            jump(
                HandManagerDetailActivity::class.java,
                Bundle().apply {
                    // The detail screen gets the card under key_obj, and putParcelable requires
                    // HandCardInfo to be Parcelable.
                    putParcelable("key_obj", model.item)
                }
            )
        }
    }
}
