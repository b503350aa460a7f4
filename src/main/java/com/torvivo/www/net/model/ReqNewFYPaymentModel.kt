package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqNewFYPaymentModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("authCode")var authCode: String? = null     //	条码数字	主扫模式必送
    @SerializedName("mchntOrderNo")var mchntOrderNo: String? = null//	订单号	必送，唯一
    /**
     * The JSON key is "Order", capitalised unlike the other keys in this request.
     */
    @SerializedName("Order")var order: ReqOrderParamsModel? = null//	订单号	订单信息
    @SerializedName("orderAmt")var orderAmt: Int? = null //	orderAmt	金额
    @SerializedName("orderType") var orderType: String? = null //	orderType	必送 ：96(标识:收银机打印小票)
    @SerializedName("randomStr") var randomStr: String? = null// randomStr	必送，随机数在扫码时能改变即可
    @SerializedName("tradeNo")var tradeNo: String? = null//	支付流水号
    @SerializedName("txnBeginTs")var txnBeginTs: String? = null//	txnBeginTs	当前时间	必送，格式yyyyMMddHHMMss
    @SerializedName("key")var key: String? = null    //	秘钥	根据商户 分相应的
    @SerializedName("mchntCd")var mchntCd: String? = null//	商户号	根据商户分,相应的为固定商户号
    @SerializedName("shopId")var shopId: String? = null//	商户门店号	根据商户分,相应的为固定商户门店
    @SerializedName("goodsDes")var goodsDes: String? = null//	商品描述	纯文本，支付结受保存数据库
    /**
     * Filled from sysOrgSet at construction. If sysOrgSet is null, key, mchntCd, shopId and
     * goodsDes all stay null.
     */
    init {
        key= sysOrgSet?.fyKey
        mchntCd=sysOrgSet?.fyMchCd
        shopId=sysOrgSet?.fyOrgId
        goodsDes=sysOrgSet?.orgName
    }
}
