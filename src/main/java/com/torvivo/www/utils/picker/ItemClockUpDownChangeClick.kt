/*
 * Click handler for the change entry of the clock up dialog, which calls authCheck with permission
 * code APP_LP_XF_HJS.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.authCheck

/**
 * 更换入口点击，先校验权限
 */
class ItemClockUpDownChangeClick(
	private val activity: BaseActivity,
	private val consume: Consume,
	private val model: DialogModel
) : (View) -> Unit {
	override fun invoke(view: View) {
		// ItemClockUpDownChangeAuth gets the same activity, record and dialog model that this
		// handler holds.
		authCheck(
            activity, "APP_LP_XF_HJS",
            ItemClockUpDownChangeAuth(
                activity,
                consume,
                model
            )
        )
	}

}
