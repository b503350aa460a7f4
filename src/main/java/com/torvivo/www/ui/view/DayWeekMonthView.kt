/*
 * Three text views act as a single-choice day/week/month switch, indexed 0, 1 and 2, and the
 * selection is kept only in each view's selected state.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R

class DayWeekMonthView(ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {

    /**
     * Lazy, so the lookups run after init has injected the layout rather than while the property
     * is initialized.
     */
    private val views : List<TextView> by lazy {
        listOf<TextView>(
            findViewById<TextView>(R.id.day),
            findViewById<TextView>(R.id.week),
            findViewById<TextView>(R.id.monty)
        )
    }

    init {
        inject(R.layout.view_day_week_month)
    }

    /**
     * Any value outside 0 to 2 leaves no view selected.
     */
    fun setCurrent(value: Int) {
        views.forEachIndexed { index, textView ->
            textView.isSelected = index == value
        }
    }

    fun getCurrent(): Int {
        // Returns -1 when nothing is selected.
        return views.indexOfFirst { it.isSelected }
    }

    fun on(on: (int: Int) -> Unit) {
        // The callback runs before the selection changes, so getCurrent called inside it still
        // returns the old index.
        val back = { value: Int ->
            on(value)
            setCurrent(value)
        }

        findViewById<TextView>(R.id.day).setOnClickListener {
            back(0)
        }
        findViewById<TextView>(R.id.week).setOnClickListener {
            back(1)
        }

        findViewById<TextView>(R.id.monty).setOnClickListener {
            back(2)
        }
    }
}
