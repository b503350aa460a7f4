/*
 * Click handler that first dismisses the given dialog, then calls the activity's
 * updateAchievement.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.utils.picker.DialogModel

class CancelClickHandler(
    private val dialog: DialogModel,
    private val activity: AnalyseRechargeDetailActivity
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
        activity.updateAchievement()
    }
}
