/*
 * Opens a confirm dialog for a tapped hand card; submitting runs ChangeHandCardConfirm with that
 * card's code.
 */
package com.torvivo.www.ui

import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.dialog.dialog

class ChangeHandCardPrompt(private val activity: HandManagerDetailActivity) : (HandCardInfo) -> Unit {

    override fun invoke(c: HandCardInfo) {
        // A card with a null code opens no dialog.
        c.code?.let { id ->
            activity.dialog(
                title = "确认换牌",
                onSubmit = ChangeHandCardConfirm(activity, id)
            )
        }
    }

}
