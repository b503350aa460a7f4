/*
 * Form row pairing a title and required marker with a counter child; count reads and writes that
 * counter directly.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import kotlinx.android.synthetic.main.info_input_num.view.*

class InfoInputNumView(ctx: Context, attr: AttributeSet) : InfoView(ctx, attr, R.layout.info_input_num) {
    var count: Double
        get() = info_input_num_count.count
        set(value) {
            info_input_num_count.count = value
        }
    override val requireView: View get() = info_input_num_require

    override val titleView: TextView get() = info_input_num_title

    init {
        obt(attr, R.styleable.CounterView) {
            // The minimum is taken from index 2 of the CounterView styleable, so this row accepts
            // the counter's own attributes.
            info_input_num_count.min = hasDouble(2)
        }
    }
}
