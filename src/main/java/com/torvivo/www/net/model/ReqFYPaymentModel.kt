/*
 * Request body for a payment-code charge, with each field sent under its annotated key. The caller
 * sets the auth code, order number, amount, order type and trade number. The init block fills the
 * goods text from getUser and the merchant, terminal and key values from getSysOrgSet, both of
 * which come from ReqBaseModel.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//付款码联系信息
class ReqFYPaymentModel(ctx: Context) : ReqBaseModel(ctx) {


    @SerializedName("auth_code")
    var authCode: String? = null
    @SerializedName("mchnt_order_no")
    var mchntOrderNo: String? = null
    @SerializedName("order_amt")
    var orderAmt: Int? = null
    @SerializedName("order_type")
    var orderType: String? = null
    @SerializedName("TradeNo")
    var tradeNo: String? = null
    @SerializedName("goods_des")
    var goodsDes: String? = null
    @SerializedName("goods_detail")
    var goodsDetial: String? = null
    @SerializedName("ins_cd")
    var inscd: String? = null
    @SerializedName("key")
    var key: String? = null
    @SerializedName("mchnt_cd")
    var mchntCd: String? = null
    @SerializedName("term_id")
    var termId: String? = null


    init {

        goodsDes = getUser(ctx).orgName
        // The detail text is the org name with "detail" appended, so an org named "Spa" gives
        // "Spadetail".
        goodsDetial=getUser(ctx).orgName+"detail"
        // getSysOrgSet() is called once for each field. If it returns null, that field stays null.
        inscd = getSysOrgSet()?.fyInsCd
        key = getSysOrgSet()?.fyKey
        mchntCd = getSysOrgSet()?.fyMchCd
        termId = getSysOrgSet()?.fyTermId

    }
}
