/*
 * Composite row that inflates view_icon_amount into itself and exposes the title, amount and icon
 * as properties backed directly by the child views. Layout attributes seed those properties at
 * construction. onMore shows the more indicator and registers a click callback.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.torvivo.www.R
import com.torvivo.www.utils.onClick

/**
 * icon和标题，金额
 */
class IconAmountView(ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {
    init {
        // Inflation must come first, because the title, amount and icon setters below look up
        // child views that only exist afterwards.
        inject(R.layout.view_icon_amount)
        // The numbers are indices into the IconAmountView styleable array: 2 is the title, 0 is
        // the amount and 1 is the icon resource.
        obt(attrs, R.styleable.IconAmountView) {
            title = hasString(2)
            amount = hasString(0)
            icon = hasResource(1)
        }
    }

    var title: String?
        get() = findViewById<TextView>(R.id.icon_amount_title).text.toString()
        set(value) = findViewById<TextView>(R.id.icon_amount_title).setText(value)
    var amount: String?
        get() = findViewById<TextView>(R.id.icon_amount_amount).text.toString()
        set(value) = findViewById<TextView>(R.id.icon_amount_amount).setText(value)
    var icon: Int = 0
        set(value){
            findViewById<ImageView>(R.id.icon_amount_icon).setImageResource(value)
        }
    var isChecked: Boolean = false

    fun onMore(block: () -> Unit) {
        findViewById<View>(R.id.icon_amount_more).isVisible = true
        // The click handler is attached to the view with the icon_amount_amount id from that R
        // class, and it simply invokes block.
        findViewById<View>(com.mxkl.sass.R.id.icon_amount_amount).onClick { block() }
    }
}
