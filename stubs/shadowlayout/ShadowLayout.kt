// Stand-in for the ShadowLayout library (com.lihang): a FrameLayout that paints a rounded
// background with an optional stroke, and another colour while selected.
package com.lihang

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout

class ShadowLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val shape = GradientDrawable()
    private var layoutBackground = (background as? ColorDrawable)?.color ?: Color.WHITE
    private var selectedColor: Int? = null
    private var strokeColor = Color.TRANSPARENT
    private var strokeWidth = 0f

    init {
        shape.cornerRadius = 8 * resources.displayMetrics.density
        background = shape
        refresh()
    }

    fun setLayoutBackground(color: Int) {
        layoutBackground = color
        refresh()
    }

    // Colour of the background while the layout is selected.
    fun setSelectedColor(color: Int) {
        selectedColor = color
        refresh()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        refresh()
    }

    // Stroke width in pixels.
    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        refresh()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The View constructor may call this before the fields above exist.
        @Suppress("SENSELESS_COMPARISON")
        if (shape != null) refresh()
    }

    private fun refresh() {
        val sel = selectedColor
        shape.setColor(if (isSelected && sel != null) sel else layoutBackground)
        shape.setStroke(strokeWidth.toInt(), strokeColor)
        invalidate()
    }
}
