/*
 * Card request that adds the target card type id, sent as CardTypeId.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*[SMemberEdit]修改卡类型*/
class ReqUpdateCardType(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("CardTypeId")
    var cardTypeId : String? = null
}
