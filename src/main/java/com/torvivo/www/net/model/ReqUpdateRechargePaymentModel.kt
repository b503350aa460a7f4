/*
 * Recharge payment change request holding only a nullable list of RechargePaymentModel entries
 * under Payments.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberRechargeEdit]修改会员充值支付方式*/
class ReqUpdateRechargePaymentModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("Payments")
    var payments : MutableList<RechargePaymentModel>? = null
}
