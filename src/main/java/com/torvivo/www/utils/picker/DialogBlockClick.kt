/*
 * Adapts a no-argument block into a dialog callback, ignoring the dialog.
 */
package com.torvivo.www.utils.picker

import android.app.Dialog

internal class DialogBlockClick(
    private val block: () -> Unit
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        block.invoke()
    }
}
