/*
 * Click handler that ignores the clicked view and dismisses the held DialogModel.
 */
package com.torvivo.www.utils.picker

import android.view.View

internal class DismissDialogOnClick2(private val dialogCustom: DialogModel) : (View) -> Unit {
    override fun invoke(view: View) {
        dialogCustom.dismiss()
    }
}
