/*
 * Click handler that requests the person list for an organisation and gives each non-null result
 * to PersonListShower, which opens the picker.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.picker.DialogTitleModel

class PersonListRequest(
    private val activity: AnalyseRechargeDetailActivity,
    private val dialog: DialogTitleModel
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Falls back to the user's organisation when no organisation is selected
        val flow = activity.netClient.getPersonList(
            getOrg(activity)?.orgId
                ?: getUser(activity).orgId
        )
        // The shower gets the same title dialog so that it can dismiss it before the picker
        // appears.
        activity.sub(NotNullPersonFlow(flow), PersonListShower(dialog, activity))
    }
}
