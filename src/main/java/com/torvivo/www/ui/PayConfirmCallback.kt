/*
 * Called with an SMS code and a password. It fills the shared ChargeModel with settle channel 1,
 * the password and the payment type held in currentPay, then launches it through the launcher.
 */
package com.torvivo.www.ui

import androidx.activity.result.ActivityResultLauncher

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.SettleDetail
import com.torvivo.www.ui.model.ChargeModel

import kotlin.jvm.internal.Ref

// 结算动作辅助类
internal class PayConfirmCallback(private val launcher: ActivityResultLauncher<ChargeModel>, private val chargeModel: ChargeModel, private val currentPay: Ref.ObjectRef<ResPaymentTypeListModel.RetData?>) : (String, String) -> Unit
{
    override operator fun invoke(smsCode: String, pwd: String)
    {
        chargeModel.settleChannel = 1
        chargeModel.pwd = pwd
        chargeModel.typePay = currentPay.element?.paymentType
        // Only the first settle detail gets the password and SMS code; a null or empty list is
        // left as it is.
        chargeModel.settleDetailList?.firstOrNull()?.password = pwd
        chargeModel.settleDetailList?.firstOrNull()?.smsVerifCode = smsCode
        launcher.launch(chargeModel)
    }
}
