/*
 * Request body for moving a consumption to a new service staff member, identified by consumption
 * ID, item code, room or hand-card code and sex.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * The two Boolean flags are nullable, so a caller can leave them unset instead of false.
 */
class ReqConsumeChangeTechModel(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 项目编号
     */
    @SerializedName("ItemCode")
    var itemCode: String? = null

    /**
     * 新服务人员编号
     */
    @SerializedName("NewTechCode")
    var newTechCode: String? = null

    /**
     * 房台或手牌工号
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null

    /**
     * 性别
     */
    @SerializedName("Sex")
    var sex: Int? = null


    /**
     * Nullable flag sent under the IsCircle key.
     */
    @SerializedName("IsCircle")
    var isCircle: Boolean? = null

    /**
     * 是否强制转钟
     */
    @SerializedName("IsForceChange")
    var isForceChange: Boolean? = null
}
