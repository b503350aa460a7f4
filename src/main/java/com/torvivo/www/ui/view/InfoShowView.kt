/*
 * Display row with a title, a value and an extra text label, where the extra label's text is
 * initialised from a layout attribute.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torvivo.www.R
import kotlinx.android.synthetic.main.info_show.view.*

/**
 * 显示类型的布局
 */
class InfoShowView(ctx: Context, attr: AttributeSet) : InfoView(ctx, attr, R.layout.info_show) {
    override val titleView: TextView get() = info_show_title

    override val valueView: TextView get() = info_show_value

    // The getter always returns the label's text as a String, so it returns an empty string rather
    // than null when no text was set.
    var ext: String?
        get() = info_show_ext.text.toString()
        set(value) = info_show_ext.setText(value)

    init {
        obt(attr, R.styleable.InfoShowView) {
            // Index 0 of the InfoShowView styleable supplies the initial extra text.
            ext = hasString(0)
        }
    }
}
