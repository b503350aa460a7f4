/*
 * After each edit, passes the field's whole text as the filter string to the person fragment and
 * then the tech fragment; the other two callbacks do nothing.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher

class HandCardFilterWatcher(
    private val personFragment: PickerLMPersonFragment,
    private val techFragment: PickerTechFragment,
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        personFragment.filter(s.toString())
        techFragment.filter(s.toString())
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
