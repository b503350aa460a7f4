/*
 * Card request that adds a single remark string, serialized as Remark.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*[SMemberEdit]修改会员备注*/
class ReqUpdateRemark(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("Remark")
    var remark : String? = null
}
