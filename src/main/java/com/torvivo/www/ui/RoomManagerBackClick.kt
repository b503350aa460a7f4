/*
 * Click handler for an ImageView that passes the tap to the detail activity's onBackPressed.
 */
package com.torvivo.www.ui

import android.widget.ImageView

internal class RoomManagerBackClick(private val activity: RoomManagerDetailActivity) : (ImageView) -> Unit {
    override operator fun invoke(v: ImageView) {
        activity.onBackPressed()
    }
}
