/*
 * Closes the given picker when invoked; ClockAddSubmit hands it to doNet.
 */
package com.torvivo.www.utils.picker

internal class ClockAddDismiss(private val pickerTitle: PickerModel) : () ->
Unit {
    override fun invoke() {
        pickerTitle.dismiss()
    }
}
