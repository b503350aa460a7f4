/*
 * Submit action that sends every sale's amount and id for the current record, shows a progress
 * dialog during the request and passes the response to SaveResultHandler.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RechargeSalesModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogTitleModel

class SaveRechargeAction(
    private val activity: AnalyseRechargeDetailActivity,
    private val dialog: DialogTitleModel
) : () -> Unit {
    override fun invoke() {
        activity.sub(
            activity.netClient.updateRechargeSales(
                    activity.data?.id,
                    activity.detailData?.sales?.map {
                        // Each sale becomes one RechargeSalesModel, with amount copied to
                        // rechargeMoney and id to salesId. Without detailData the list argument is
                        // null.
                        RechargeSalesModel().apply {
                            rechargeMoney = it.amount
                            salesId = it.id
                        }
                    }
                ).dialogProgress(activity.me),
            SaveResultHandler(dialog, activity)
        )
    }
}
