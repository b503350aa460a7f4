package com.torvivo.www.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that scrolls sideways (marquee) when it is too long to fit.
 */
class AutoScrollTextView(ctx: Context, attrs: AttributeSet? = null) : AppCompatTextView(ctx, attrs) {
    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
        isSelected = true
    }

    // The marquee only runs in a focused view, so this view always counts as focused.
    override fun isFocused() = true
}
