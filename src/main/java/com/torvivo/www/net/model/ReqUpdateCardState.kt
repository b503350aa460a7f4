/*
 * Card request that carries a single nullable integer card state as CardState.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*[SMemberEdit]修改卡状态*/
class ReqUpdateCardState(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("CardState")
    var cardState : Int? = null
}
