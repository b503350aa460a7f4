/*
 * Read-only form row showing a value in a TextView; valueView is made public so callers can reach
 * it directly.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import kotlinx.android.synthetic.main.info_input_show.view.*

/**
 * 填写资料类型的Show控件
 */
class InfoInputShowView(ctx: Context, attr: AttributeSet) : InfoView(ctx, attr, R.layout.info_input_show) {
    override val requireView: View get() = info_input_show_require
    // This widens the visibility of the inherited member to public.
    public override val valueView: TextView get() = info_input_show_value
    override val titleView: TextView get() = info_input_show_title
}
