/*
 * Handles the repay button. A total of zero only shows a toast; otherwise the card debt repayment
 * request is sent with the card id, the total and the generated payment parameters, and its
 * response goes to RepaymentResultHandler.
 */
package com.torvivo.www.utils.picker

import android.view.View

import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialogProgress

class RepaymentClickHandler(
    private val totalInputAmount: () -> Double,
    private val activity: BaseActivity,
    private val card: MemberCardModel?,
    private val generateParams: () -> List<ReqPaymentModel>,
    private val block: (dialog: DialogLifeCycle) -> Unit,
    private val dialogModel: DialogModel
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (this.totalInputAmount.invoke() == 0.00) {
            this.activity.showToast("请输入还款金额")
        } else {
            // The total is read again for the request, and a null card passes a null id instead of
            // stopping the call.
            this.activity.sub(this.activity.netClient.cardDebtRepayment(
                card?.id,
                this.totalInputAmount.invoke(),
                this.generateParams.invoke(),
                null,
                null,
                null
            ).dialogProgress(this.activity.me), RepaymentResultHandler(
                activity = this.activity,
                block = this.block,
                dialogModel = this.dialogModel
            ))
        }
    }
}
