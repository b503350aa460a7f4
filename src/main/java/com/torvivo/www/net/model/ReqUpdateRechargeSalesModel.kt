/*
 * Request tying a card trade id to its replacement list of RechargeSalesModel items; both stay
 * null until assigned.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*[SMemberRechargeEdit]修改会员充值营销项*/
class ReqUpdateRechargeSalesModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("CardTradeId")
    var cardTradeId : String? = null

    @SerializedName("RechargeSalesList")
    var rechargeSalesList : MutableList<RechargeSalesModel>? = null

}
