/*
 * Dismisses the given picker; TransSubmitClick hands it to doNet for consumeSplitHand.
 */
package com.torvivo.www.utils.picker

class DismissPickerAfterSplitHand(
    val model: PickerModel
) : () -> Unit
{
    override fun invoke() {
        model.dismiss()
    }
}
