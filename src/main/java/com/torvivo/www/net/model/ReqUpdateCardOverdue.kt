/*
 * Card request for the overdue settings; both fields stay null until a caller assigns them.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*[SMemberEdit]修改挂账信息*/
class ReqUpdateCardOverdue(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("IsOverdue")
    var isOverdue : Boolean? = null
    @SerializedName("OverdueAmount")
    var overdueAmount : Double? = null
}
