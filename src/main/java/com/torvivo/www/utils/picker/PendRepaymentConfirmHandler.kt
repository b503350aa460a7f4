/*
 * Runs on the confirm click. It refuses to go on when nothing at all is being deducted; otherwise
 * it builds the request list and hands it, with the bonus, points and remark inputs, to the
 * dialog's callback.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getOe
import kotlin.jvm.internal.Ref

/**
 * 余额扣减确认处理器
 * 校验总输入金额、扣减赠金与扣减积分不能都为0，然后调用确认回调传入参数
 */
class PendRepaymentConfirmHandler(
    private val totalInputAmount: () -> Double,
    private val inputDonateAmount: Ref.ObjectRef<Double>,
    private val inputIntegral: Ref.ObjectRef<Double>,
    private val activity: BaseActivity,
    private val block: (
        DialogLifeCycle,
        List<ReqPaymentModel>,
        Double,
        Double,
        String
    ) -> Unit,
    private val dialogModel: DialogModel,
    private val generateParams: () -> MutableList<ReqPaymentModel>,
    private val inputRemark: Ref.ObjectRef<String>
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The refs are read at click time, so the callback sees the latest values entered in the
        // dialog.
        val totalInputAmount = totalInputAmount()
        (totalInputAmount == 0.0 && inputDonateAmount.element.getOe() == 0.0 && inputIntegral.element.getOe() == 0.0).let {
            // When principal, bonus and points all come out as 0.0, a toast is shown and block is
            // never called.
            if (it) {
                activity.showToast("请输入扣减本金或扣减赠金或扣减积分")
                return@invoke
            }
        }
        // generateParams runs only here, after the check, so every row edited up to the click is
        // included.
        block.invoke(
            dialogModel.dialog,
            generateParams(),
            inputDonateAmount.element,
            inputIntegral.element,
            inputRemark.element
        )
    }

}
