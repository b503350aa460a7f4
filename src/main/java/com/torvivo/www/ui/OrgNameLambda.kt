/*
 * Callback that ignores its RetOrgModel argument and shows the organisation name. It tries
 * getOrg() first, then the user's orgName, then an empty string.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OrgNameLambda(private val activity: AnalyseStatisticsActivity) : (RetOrgModel) -> Unit {

    override fun invoke(authReportCheck: RetOrgModel) {
        activity.findViewById<AppCompatTextView>(R.id.view_org_name).text =
            activity.getOrg()?.orgName ?: activity.user.orgName ?: ""
        // The refresh starts only after the name has been set.
        activity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
    }
}
