package com.torvivo.www.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar helpers: its height, and a see-through bar the screens draw their own action bars under.
 */
class StatusBarUtil private constructor() {

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Lays the content under the status bar; fully clear when hideBackground, else lightly shaded. */
    fun translucentStatusBar(activity: Activity, hideBackground: Boolean) {
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = if (hideBackground) Color.TRANSPARENT else Color.argb(40, 0, 0, 0)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    companion object {
        private val instance = StatusBarUtil()
        fun shared() = instance
    }
}
