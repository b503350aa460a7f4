/*
 * Confirm handler for a busy technician: flags the row item as forced, then runs the normal
 * selection action.
 */
package com.torvivo.www.utils.picker

import android.app.Dialog

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.ItemModel

class ForceCheckDialogAction(
    private val model: ItemModel<TechnicianInfo>,
    private val actionChecked:() -> Unit
) : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        model.item.isForce = true
        actionChecked()
    }
}
