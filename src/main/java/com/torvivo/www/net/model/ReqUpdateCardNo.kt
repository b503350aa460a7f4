/*
 * Card request that adds only a new member number, sent as No.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*[SMemberEdit]修改会员编号*/
class ReqUpdateCardNo(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("No")
    var no : String? = null
}
