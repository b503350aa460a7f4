/*
 * Builds a horizontal form row in code: a red asterisk, a title and a right-aligned single-line
 * edit field. In init the InfoView attributes are read once through obt and the has* readers to
 * fill the hint, title and starting text, and to decide whether the asterisk shows. value and
 * valueEnable read and write the edit field directly, and setValue and setValueEnable route to
 * them. The JvmName on each property setter keeps it from clashing on the JVM with the function of
 * the same name.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R

/**
 * A row with a required mark, a title and an input field. It reads the InfoView attributes.
 */
class InfoInputView(ctx: Context, attr: AttributeSet? = null) : LinearLayoutCompat(ctx, attr) {
    private val requireView = TextView(ctx).apply {
        text = "*"
        setTextColor(Color.RED)
    }
    private val titleView = TextView(ctx).apply { setTextColor(Color.parseColor("#333333")) }
    private val valueView = EditText(ctx).apply {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Clearing the background drops the edit field's own underline, so the field sits flat in
        // the row.
        background = null
        setSingleLine()
        setTextColor(Color.parseColor("#333333"))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(requireView)
        addView(titleView)
        // Zero width with weight 1 gives the field all width left after the asterisk and title.
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Indexes follow the InfoView styleable: 0 hint, 1 require, 2 title, 3 value.
        obt(attr, R.styleable.InfoView) {
            valueView.hint = hasString(0)
            // An unset require attribute reads false, so the asterisk is GONE and takes no space
            // unless require is true.
            requireView.visibility = if (hasBoolean(1)) VISIBLE else GONE
            titleView.text = hasString(2)
            valueView.setText(hasString(3))
        }
    }

    // The typed text; "" when empty.
    @set:JvmName("setValueText")
    var value: String?
        get() = valueView.text.toString()
        set(v) = valueView.setText(v)

    @set:JvmName("setValueEnableFlag")
    var valueEnable: Boolean
        get() = valueView.isEnabled
        set(v) {
            valueView.isEnabled = v
        }

    fun setValue(v: String?) {
        value = v
    }

    fun setValueEnable(enable: Boolean) {
        valueEnable = enable
    }

    // Runs the block with the text after every change.
    fun setOnChange(block: (String) -> Unit) {
        valueView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // A null Editable reaches block as "". Each call adds one more watcher and earlier
            // blocks keep firing, also on setValue from code.
            override fun afterTextChanged(s: Editable?) = block(s?.toString().orEmpty())
        })
    }
}
