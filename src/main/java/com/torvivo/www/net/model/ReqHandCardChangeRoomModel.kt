/*
 * Request body that moves a hand card from the source room to the target room, both given as room
 * codes.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//更换房间
class ReqHandCardChangeRoomModel (ctx: Context) : ReqBaseModel(ctx) {

       @SerializedName("HandCardCode")
       var handCardCode: String? = null
    @SerializedName("SourceRoomCode")
     var sourceRoomCode: String? = null
       @SerializedName("TargetRoomCode")
       var targetRoomCode: String? = null
}
