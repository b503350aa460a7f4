/*
 * Image click handler that opens the activity's menu through menuAction(true).
 */
package com.torvivo.www.ui

import android.widget.ImageView

class MenuOpenClick(private val activity: RoomManagerDetailActivity) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        activity.menuAction(true)
    }
}
