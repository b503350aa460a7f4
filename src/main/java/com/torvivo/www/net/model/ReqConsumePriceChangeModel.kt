/*
 * Request body holding a consume record's id and a price; Price defaults to 0.0, so it is never
 * null when serialized.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * 判断消费是否涨价
 */
class ReqConsumePriceChangeModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    @SerializedName("Price")
    var price: Double = 0.0
}
