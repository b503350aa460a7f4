/*
 * Request body for querying consumption records. It carries optional filters, which Gson
 * serialises under the listed keys, plus paging values, and its base class is built from a
 * Context.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**分析消费记录等等的请求*/
class ReqAnalyseConsumeModel(
    ctx: Context
): ReqBaseModel(ctx){
    /**会员姓名*/
    @SerializedName("CName")
    var cName: String? = null
    /**会员卡号*/
    @SerializedName("CardNo")
    var cardNo: String? = null
    /**结束时间*/
    @SerializedName("ETime")
    var eTime: String? = null
    /**会员手牌号*/
    @SerializedName("HandCardCode")
    var handCardCode: String? = null
    /**是否反结账*/
    @SerializedName("IsAntiSettle")
    var isAntiSettle: Int? = null
    /**操作员 字符**/
    @SerializedName("OptName")
    var optName: String ? = null
    /**支付方式1 */
    @SerializedName("PaymentId")
    var paymentId: String ? = null
    /**包房*/
    @SerializedName("RoomCode")
    var roomCode: String? = null
    /**开始时间*/
    @SerializedName("STime")
    var sTime: String? = null
    /**流水号*/
    @SerializedName("SettleNo")
    var settleNo: String? = null

    /**
     * Paging starts at page 1 with 20 rows per page unless the caller changes these. Unlike the
     * filters, these two values are never null.
     */
    @SerializedName("PageIndex")
    var pageIndex: Int =1
    @SerializedName("PageSize")
    var pageSize: Int = 20

}
