/*
 * Request body for issuing an order receipt for a consume id and item id. It carries the receipt
 * code and type, the platform and config ids, and the clock type. It can also hold a difference
 * item id with its price.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//根据订单ID、项目ID 订单小票
class ReqGroupByReceipt (ctx:Context):ReqBaseModel(ctx){

    /**
     * ClockType and ReceiptType are sent as raw integers, and this class defines no meanings for
     * their values.
     */
    @SerializedName("ClockType")
    var clockType: Int? = null
    @SerializedName("ConfigId")
    var configId: String? = null
    @SerializedName("ConsumeId")
    var consumeId: String? = null
    @SerializedName("DiffItemId")
    var diffItemId: String? = null
    @SerializedName("DiffPrice")
    var diffPrice: Double? = null
    @SerializedName("ItemId")
    var itemId: String? = null
    @SerializedName("PlatformId")
    var platformId: String? = null
    @SerializedName("ReceiptCode")
    var receiptCode: String? = null
    @SerializedName("ReceiptType")
    var receiptType: Int? = null
}
