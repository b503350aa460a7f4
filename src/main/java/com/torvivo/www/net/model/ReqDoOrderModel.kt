/*
 * Order request that is built mostly through its constructor. The device name, the extra and
 * consumed item lists, the dispatch list, and the hand card, room and sales values are all
 * constructor properties, so Gson sends them under the keys shown. Only orderCode is declared in
 * the body.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * The three lists default to empty rather than null. sources and source both default to 2 and are
 * sent under two keys that differ only in case.
 */
class ReqDoOrderModel(ctx: Context,
                      @SerializedName("ComputerName")
                      var computerName: String? = null,//设备名称
                      @SerializedName("ConsumeExtraItemList")
                      var consumeExtraItemList: List<ConsumeExtraItem> = emptyList(),
                      @SerializedName("ConsumeItemList")
                      var consumeItemList: List<ConsumeItem> = emptyList(),
                      @SerializedName("DispatchList")
                      var dispatchList: List<Dispatch> = emptyList(),

                      @SerializedName("HandCardCode")
                      var handCardCode: String? = null,
                      @SerializedName("RoomCode")
                      var roomCode: String? = null,
                      @SerializedName("SalesCode")
                      var salesCode: String? = null,
                      @SerializedName("SalesName")
                      var salesName: String? = null,
                      @SerializedName("Sources")
                      var sources: Int? = 2,
                      @SerializedName("source")
                      var source:Int? = 2
                      ) : ReqBaseModel(ctx) {
    /**
     * The value is taken once from getUser(ctx) when the object is built. A later change to the
     * user does not update it, though the field can still be reassigned.
     */
    @SerializedName("OrderCode")
    var orderCode:String?  = getUser(ctx).code
}
