/*
 * Wraps dismissal of the given dialog as a deferred, no-argument action.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.picker.DialogModel

fun dialogDismissAction(
    dialogModel: DialogModel
): () -> Unit = {
    dialogModel.dismiss()
}
