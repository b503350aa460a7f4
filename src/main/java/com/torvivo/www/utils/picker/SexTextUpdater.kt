/*
 * Shows the dispatch gender on the text view: 0 is female, 1 is male, and null or any other value
 * is unrestricted.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatTextView

class SexTextUpdater(private val itemSex: AppCompatTextView) : (Int?) -> Unit {
    override fun invoke(tmpSex: Int?) {
        itemSex.text = when (tmpSex) {
            0 -> "派工性别：女"
            1 -> "派工性别：男"
            else -> "派工性别：不限"
        }
    }
}
