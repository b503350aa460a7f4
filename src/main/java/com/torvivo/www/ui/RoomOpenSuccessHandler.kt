/*
 * Callback for a room-open result that shows a toast and finishes the activity only when isSuccess
 * passes.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResBaseModel

class RoomOpenSuccessHandler(
    private val activity: RoomManagerDetailActivity
) : (ResBaseModel) -> Unit {

    override fun invoke(sub: ResBaseModel) {
        if (!sub.isSuccess(activity))
            return

        activity.showToast("开房成功")
        activity.finish()
    }
}
