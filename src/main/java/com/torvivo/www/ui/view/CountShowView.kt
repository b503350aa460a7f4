/*
 * A vertical statistic tile of two centred TextViews, a bold value over a grey title. The title is
 * set once from the layout attributes when the view is built. The value shows "0" until setValue
 * replaces it.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R

/**
 * A statistic tile: a number above its title (the title attribute).
 */
class CountShowView(ctx: Context, attrs: AttributeSet? = null) : LinearLayoutCompat(ctx, attrs) {
    private val valueView = TextView(ctx).apply {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        // Passing the current typeface keeps its family and only adds bold.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(Color.parseColor("#333333"))
        text = "0"
    }
    private val titleView = TextView(ctx).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The order of adding is what puts the value above the title in the vertical layout.
        addView(valueView)
        addView(titleView)
        // Index 0 of the CountShowView styleable is the only attribute read, the title.
        obt(attrs, R.styleable.CountShowView) {
            titleView.text = hasString(0)
        }
    }

    /**
     * Only whole numbers are shown, e.g. 12 gives "12", with no formatting.
     */
    fun setValue(value: Int) {
        valueView.text = value.toString()
    }
}
