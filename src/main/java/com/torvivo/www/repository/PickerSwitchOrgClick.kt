/*
 * Click handler that ignores the clicked layout and runs search with the current text of
 * editSearch.
 */
package com.torvivo.www.repository

import androidx.appcompat.widget.AppCompatEditText
import com.lihang.ShadowLayout

class PickerSwitchOrgClick(
    private val search: (String) -> Unit,
    private val editSearch: AppCompatEditText,
) : (ShadowLayout) -> Unit {

    override fun invoke(layout: ShadowLayout) {
        search(editSearch.text.toString())
    }
}
