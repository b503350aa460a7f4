/*
 * Sets up the title dialog: makes the view_opt element visible, sends its clicks to a person-list
 * request and binds submit to the save action.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.picker.DialogTitleModel

class DialogSetup(
    private val activity: AnalyseRechargeDetailActivity
) : (DialogTitleModel) -> Unit {
    override fun invoke(dialog: DialogTitleModel) {
        dialog.apply {
            setVisible(R.id.view_opt, true)
            setClick(
                intArrayOf(R.id.view_opt),
                PersonListRequest(activity, dialog)
            )
            onSubmit(SaveRechargeAction(activity, dialog))
        }
    }
}
