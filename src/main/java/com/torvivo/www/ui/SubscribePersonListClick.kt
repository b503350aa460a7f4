/*
 * On a tap, fetches the organization's person list through the activity's net client and, through
 * the activity's sub, hands the non-null results to PersonPickCallback for this row.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.EasyHolder

/**
 * 业务员选择监听
 */
class SubscribePersonListClick(private val activity: AnalyseRechargeDetailActivity, private val model: AnalyseRechargeSaleModel, private val holder: EasyHolder<AnalyseRechargeSaleModel>) : (View) -> Unit {
    override fun invoke(it: View) {
        val client = activity.netClient
        // Uses getOrg's orgId when it is non-null, otherwise the user's orgId.
        val subscribe = PersonListFlow(client.getPersonList(getOrg(activity)?.orgId ?: getUser(activity).orgId))
        activity.sub(subscribe, PersonPickCallback(activity = activity, model = model, holder = holder))
    }
}
