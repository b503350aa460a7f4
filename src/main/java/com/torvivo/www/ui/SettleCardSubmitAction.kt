/*
 * Builds the member-card payment request once the user submits an SMS code and password. It writes
 * these values into the shared ChargeModel, wraps it in a PaymentResult and opens
 * PayResultActivity with it under the "info" key.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.CheckBox

import com.torvivo.www.R
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.PaymentResult

class SettleCardSubmitAction(
    private val activity: SettleCardConfirmActivity, private val chargeModel: ChargeModel, private val totalPay: Double
) : (String, String) -> Unit {

    override fun invoke(smsCode: String, pwd: String) {


        val bundle = Bundle()

        val paymentModel = PaymentResult().apply {
            payType = "3"  // 会员卡
            paymentId = "3"
            // apply changes the passed chargeModel itself, so the caller's model keeps these
            // values afterward.
            reqModel = chargeModel.apply {
                typePay = 2
                pay = totalPay
                // Only the first settle detail gets these values; a null or empty list skips them
                // without error.
                settleDetailList?.firstOrNull()?.password = pwd
                settleDetailList?.firstOrNull()?.isManual = 1
                // sms验证码
                settleDetailList?.firstOrNull()?.smsVerifCode = smsCode
                isCheckOutRoom = activity.findViewById<CheckBox>(R.id.settle_card_confirm_is_check_out_room).isChecked
            }
        }


        bundle.putParcelable("info", paymentModel)
        activity.jump(PayResultActivity::class.java, bundle)

    }


}
