/*
 * Image click handler that closes the activity's menu through menuAction(false).
 */
package com.torvivo.www.ui

import android.widget.ImageView

class MenuCloseClick(private val activity: RoomManagerDetailActivity) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        activity.menuAction(false)
    }
}
