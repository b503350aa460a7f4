/*
 * Carries the member-analysis query: filter, sort and paging fields under their Gson keys, plus a
 * report flag read from the organisation settings when the object is built. Callers fill the
 * filters after construction, and paging starts at page 1 with 20 rows.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe

class ReqAnalyseMemberModel(ctx: Context? = null) : ReqBaseModel(ctx) {
    //筛选 卡号姓名
    @SerializedName("CardNoOrName")
    var cardNoOrName: String? = null

    //筛选 卡类型
    @SerializedName("CardTypeId")
    var cardTypeId: String? = null

    //筛选 未到店天数筛选结束
    @SerializedName("ETime")
    var eTime: String? = null

    //筛选 比较大小
    @SerializedName("Key")
    var key: Int? = null

    //筛选 数量
    @SerializedName("Number")
    var number: String? = null

    //筛选 未到店天数开始
    @SerializedName("STime")
    var sTime: String? = null

    //筛选 未到店天数
    @SerializedName("SilentDays")
    var silentDays: String? = null

    //排序 双箭头
    @SerializedName("Sort")
    var sort:Int = 0

    //筛选 关键字
    @SerializedName("Val")
    var value: String? = null

    @SerializedName("PageIndex")
    var pageIndex: Int = 1

    @SerializedName("PageSize")
    var pageSize = 20

    //1次卡 2年卡（数据有延迟）
    @SerializedName("Category")
    var cardType = 1

    @SerializedName("IsOpenReptB")
    var isOpenReptB = false

    /**
     * Runs after the property initialisers above, so it overwrites the false default of
     * isOpenReptB. If it came before that declaration, the initialiser would reset the flag to
     * false.
     */
    init {
        val sysOrgSet = getSysOrgSet()
        isOpenReptB = getOe(sysOrgSet?.isOpenReptB)
    }
}
