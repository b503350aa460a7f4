/*
 * Request pairing a settlement id with one combined room-and-opener code; the class stores the
 * code as given and does no assembly itself.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/*SMemberEdit]修改房间及开房人*/
class ReqUpdateOpenRoomPerson(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("SettleId")
    var settleId : String? = null
    @SerializedName("OpenRoomOptCode") //需组装 开房人Id+房间id
    var openRoomOptCode : String? = null
}
