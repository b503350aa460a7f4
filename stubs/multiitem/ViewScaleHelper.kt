// Stand-in for the MultiItem library (com.freelib.multiitem.helper): switches a content view
// between its normal size and a scaled-down overview.
package com.freelib.multiitem.helper

import android.view.View

class ViewScaleHelper {
    private var contentView: View? = null

    var isInScaleMode = false
        private set

    // Scale of the overview.
    var scale = 0.5f

    fun setContentView(view: View) {
        contentView = view
    }

    // The whole content view is scaled, so the views inside it need nothing of their own.
    fun addVerticalView(view: View) {
    }

    fun toggleScaleModel() {
        val view = contentView ?: return
        isInScaleMode = !isInScaleMode
        val s = if (isInScaleMode) scale else 1f
        view.pivotX = view.width / 2f
        view.pivotY = 0f
        view.scaleX = s
        view.scaleY = s
    }
}
