package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R

/**
 * A row with a required mark, a title and a 是/否 choice. It reads the InfoView attributes; a value
 * of 是 or true starts on 是, anything else on 否.
 */
class InfoBooleanView(ctx: Context, attr: AttributeSet? = null) : LinearLayoutCompat(ctx, attr) {
    private val requireView = TextView(ctx).apply {
        text = "*"
        setTextColor(Color.RED)
    }
    private val titleView = TextView(ctx).apply { setTextColor(Color.parseColor("#333333")) }
    private val yesView = RadioButton(ctx).apply {
        id = generateViewId()
        text = "是"
    }
    private val noView = RadioButton(ctx).apply {
        id = generateViewId()
        text = "否"
    }
    private val group = RadioGroup(ctx).apply {
        orientation = HORIZONTAL
        addView(yesView)
        addView(noView)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(requireView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(group)
        noView.isChecked = true
        // Indexes follow the InfoView styleable: 1 require, 2 title, 3 value.
        obt(attr, R.styleable.InfoView) {
            requireView.visibility = if (hasBoolean(1)) VISIBLE else GONE
            titleView.text = hasString(2)
            setValue(hasString(3))
        }
    }

    val valueBoolean: Boolean get() = yesView.isChecked

    // Chooses 是 for "是" or "true", 否 otherwise.
    fun setValue(value: Any?) {
        if (value == "是" || value == true || value == "true") yesView.isChecked = true else noView.isChecked = true
    }

    // Runs the block with the choice after every change.
    fun setOnChange(block: (Boolean) -> Unit) {
        group.setOnCheckedChangeListener { _, checkedId -> block(checkedId == yesView.id) }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        yesView.isEnabled = enabled
        noView.isEnabled = enabled
    }
}
