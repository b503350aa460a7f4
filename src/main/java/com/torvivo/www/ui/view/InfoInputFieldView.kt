/*
 * Form row whose value is typed into an EditText, and which wires its title, required marker and
 * input field to the layout's views.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.torvivo.www.R
import kotlinx.android.synthetic.main.info_input_field.view.*

/**
 * 填写资料类型的输入控件
 */
class InfoInputFieldView(ctx: Context, attr: AttributeSet) : InfoView(ctx, attr, R.layout.info_input_field) {
    override val requireView: View get() = info_input_field_require
    override val valueView: EditText get() = info_input_field_value
    override val titleView: TextView get() = info_input_field_title

}
