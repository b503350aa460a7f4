/*
 * Card request that adds one owner id, serialized under the key OpenId.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*[SMemberEdit]修改归属人*/
class ReqUpdateCardOPerson(ctx: Context):ReqUpdateCard(ctx){
    @SerializedName("OpenId")
    var openId : String? = null
}
