/*
 * Dismisses the given picker; TransSubmitClick hands it to doNet for consumeSplit.
 */
package com.torvivo.www.utils.picker

class DismissPickerAfterSplit(
    val model: PickerModel
) : () -> Unit
{
    override fun invoke() {
        model.dismiss()
    }
}
