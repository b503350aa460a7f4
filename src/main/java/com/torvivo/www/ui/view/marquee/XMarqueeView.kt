package com.torvivo.www.ui.view.marquee

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

/**
 * A vertical news ticker: shows its adapter's items one at a time, each sliding up in turn.
 */
class XMarqueeView(ctx: Context, attrs: AttributeSet? = null) : ViewFlipper(ctx, attrs) {
    private var adapter: XMarqueeViewAdapter<*>? = null

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setAdapter(adapter: XMarqueeViewAdapter<*>) {
        this.adapter?.onChanged = null
        this.adapter = adapter
        adapter.onChanged = { rebuild() }
        rebuild()
    }

    // Flips only while there are items to show
    override fun showNext() {
        if (childCount > 0) super.showNext()
    }

    // Makes one child per item; flipping goes on over the new children.
    private fun rebuild() {
        val a = adapter ?: return
        removeAllViews()
        for (position in 0 until a.itemCount) {
            val view = a.onCreateView(this)
            a.onBindView(this, view, position)
            addView(view)
        }
    }

    private fun slide(from: Float, to: Float) = TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
    ).apply { duration = 400 }
}
