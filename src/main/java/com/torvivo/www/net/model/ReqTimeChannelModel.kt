/*
 * Request carrying one channel value; init copies the constructor argument into the field
 * serialized as TimeChannel.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*日期渠道*/
class ReqTimeChannelModel(ctx: Context,channel : Int):ReqBaseModel(ctx){
    @SerializedName("TimeChannel")
    var channel : Int = 0
    init {
        this.channel = channel
    }
}
