/*
 * Closes the given picker dialog; ItemSubmitClickHandler passes it to doNet.
 */
package com.torvivo.www.utils.picker

internal class ItemSubmitDismiss(private val pickerTitle: PickerModel) : ()->Unit{
    override fun invoke() {
        pickerTitle.dismiss()
    }
}
