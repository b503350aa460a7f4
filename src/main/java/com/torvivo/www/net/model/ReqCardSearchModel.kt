/*
 * Carries member card search criteria to the server; Gson writes each field under its annotated
 * key, and any filter the caller does not set stays null.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCardSearchModel(
    ctx: Context
) : ReqBaseModel(ctx) {

    /**
     * 检索会员卡号
     * 精确查找
     */
    @SerializedName("CardNo")
    var cardNo: String? = null

    /**
     * Sent under its own key, CardNoOrPing, separate from the exact CardNo and the CardNo_Like
     * search keys.
     */
    @SerializedName("CardNoOrPing")
    var cardNoOrPing: String? = null

    /**
     * 检索会员卡号smart搜索
     */
    @SerializedName("CardNo_Like")
    var cardNo_Like: String? = null

    /**
     * 检索会员手机号
     */

    @SerializedName("MemberPhone")
    var memberPhone: String? = null

    /**
     * 检索会员手机号
     * 精确查找
     */

    @SerializedName("MemberPhone_Only")
    var memberPhoneOnly: String? = null

}
