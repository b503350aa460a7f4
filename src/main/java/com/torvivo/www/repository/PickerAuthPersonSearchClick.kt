/*
 * A search-button click handler that runs the search callback with the edit field's current text
 * and ignores the clicked view.
 */
package com.torvivo.www.repository

import androidx.appcompat.widget.AppCompatEditText
import com.lihang.ShadowLayout

class PickerAuthPersonSearchClick(
    private val search: (String) -> Unit,
    private val editSearch: AppCompatEditText
) : (ShadowLayout) -> Unit {

    override fun invoke(v: ShadowLayout) {
        search(editSearch.text.toString())
    }
}
