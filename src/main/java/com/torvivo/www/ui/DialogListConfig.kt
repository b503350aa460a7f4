/*
 * Sets the dialog's submit action to UpdatePaymentSubmit, bound to this dialog and the recharge
 * detail activity.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.picker.DialogTitleModel

internal class DialogListConfig(
    private val updatePayment: AnalyseRechargeDetailActivity,
) : (DialogTitleModel) -> Unit {

    override fun invoke(dialogList: DialogTitleModel) {
        dialogList.onSubmit(UpdatePaymentSubmit(dialogList, updatePayment))
    }
}
