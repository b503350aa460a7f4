/*
 * Request body that cancels a receipt, identified by its consume id and item id, along with the
 * coupon group id.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//根据订单id、项目id、取消小票
class ReqGroupByCancel (ctx:Context):ReqBaseModel(ctx){

    @SerializedName("ConsumeId")
    var consumeId: String? = null
    @SerializedName("CouponGroupId")
    var couponGroupId: String? = null
    @SerializedName("ItemId")
    var itemId: String? = null
}
