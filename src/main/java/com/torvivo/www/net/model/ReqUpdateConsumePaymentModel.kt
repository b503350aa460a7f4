/*
 * Request that names a settlement by id and number and carries the replacement payment list of
 * ConsumePaymentModel entries.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberConsumeEdit]修改会员消费支付方式*/
class ReqUpdateConsumePaymentModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("SettleId")
    var settleId : String? = null
    @SerializedName("SettleNo")
    var settleNo : String? = null
    @SerializedName("PayTypeList")
    var payTypeList : MutableList<ConsumePaymentModel>? = null
}
