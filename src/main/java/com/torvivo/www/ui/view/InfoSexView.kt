/*
 * Form row choosing sex through a radio group. The radio group's checked button is the only state,
 * read and written through sex, and the initial choice comes from a layout attribute.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import kotlinx.android.synthetic.main.info_sex.view.*

/**
 * 选择性别
 */
class InfoSexView(ctx: Context, attr: AttributeSet) : InfoView(ctx, attr, R.layout.info_sex) {

    init {
        // sex has no backing field, so setting it here, before its declaration, writes straight to
        // the radio group.
        obt(attr, R.styleable.InfoSexView) {
            sex = hasInt(0)
        }
    }

    override val requireView: View get() = info_sex_require
    override val titleView: TextView get() = info_sex_title

    /**
     * 1男生 2女生 0不填写
     */
    var sex: Int?
        get() = when (info_sex_value.checkedRadioButtonId) {
            R.id.info_sex_1 -> 1
            R.id.info_sex_2 -> 2
            else -> 0
        }
        set(value) = when (value) {
            1 -> info_sex_value.check(R.id.info_sex_1)
            2 -> info_sex_value.check(R.id.info_sex_2)
            else -> info_sex_value.clearCheck()
        }
}
