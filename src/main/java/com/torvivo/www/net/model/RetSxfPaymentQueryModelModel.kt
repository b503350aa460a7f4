/*
 * Gson target for a payment query response. Every field is a nullable String filled from the JSON
 * key of the same name, so absent keys stay null. Codes such as tranSts values, amounts and times
 * all arrive as text: callers compare the codes as strings and must parse amounts or times
 * themselves. The class is not Parcelable, so it cannot go into an Intent or Bundle as it stands.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 支付查询API全部参数
 */
class RetSxfPaymentQueryModelModel {
    /**状态码*/
    @SerializedName("bizCode")      var	bizCode	:	String? = null
    /**状态信息*/
    @SerializedName("bizMsg")       var	bizMsg	:	String? = null
    /**随行付订单号*/
    @SerializedName("sxfUuid")      var	sxfUuid	:	String? = null
    /**平台唯一标识*/
    @SerializedName("uuid")         var	uuid	:	String? = null
    /**订单号*/
    @SerializedName("ordNo")        var	ordNo	:	String? = null
    /**交易状态
    U00:等待支付
    U01 支付中
    U02 已付款
    U03 支付失败
    U04 已关闭
    U05 退款成功
    U06 退款失败*/
    @SerializedName("tranSts")      var	tranSts	:	String? = null
    /**支付完成时间*/
    @SerializedName("payTime")      var	payTime	:	String? = null
    /**支付类型*/
    @SerializedName("payType")      var	payType	:	String? = null
    /**商户号*/
    @SerializedName("subMechId")    var	subMechId	:	String? = null

    /**
     * Read as plain text from the "scene" key. Nothing in this class limits its values.
     */
    @SerializedName("scene")       var	scene	:	String? = null

    /**交易名称*/
    @SerializedName("subject")      var	subject	:	String? = null

    /**优化交易金额*/
    @SerializedName("oriTranAmt")   var	oriTranAmt	:	String? = null
    /**总优惠金额*/
    @SerializedName("totalOffstAmt")    var	totalOffstAmt	:	String? = null
    /**商户交易渠道标识*/
    @SerializedName("channelId")       var	channelId	:	String? = null
    /**信用卡或者借记卡，借记卡：00，信用卡：01*/
    @SerializedName("drType")       var	drType	:	String? = null
    // 请求返回码
    @SerializedName("tradeCode")       var	tradeCode	:	String? = null
    /**请求返回信息*/
    @SerializedName("tradeMsg")        var	tradeMsg	:	String? = null
    /**交易时间*/
    @SerializedName("tranTime")        var	tranTime	:	String? = null
    /**分账标识*/
    @SerializedName("ledgerAccountFlag")   var	ledgerAccountFlag	:	String? = null
    /**支付方式*/
    @SerializedName("payWay")        var	payWay	:	String? = null

}
