/*
 * Card expiry change request that adds a list of ids and a delay time to the fields shared through
 * ReqUpdateCard.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*******************成员操作******************/
/*[SMemberEdit]修改卡有效期*/
class ReqUpdateCardExpireTime(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("Ids")
    var ids : MutableList<String>? = null
    @SerializedName("DelayTime")
    var delayTime : String? = null
}
