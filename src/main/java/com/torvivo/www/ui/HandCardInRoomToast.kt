/*
 * Shows a success toast only when the in-room response passes isSuccess; otherwise it shows
 * nothing.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResBaseModel

internal class HandCardInRoomToast(private val model: ResBaseModel, private val activity: HandManagerDetailActivity) : Function0<Unit> {
    override fun invoke() {
        if (model.isSuccess(activity.getMe()))
            activity.showToast("设置成功")
    }
}
