/*
 * Carries the business-performance query: a time range (STime, ETime, TimeType), a post filter and
 * the analysis category, plus the IsOpenReptB flag read from the organisation settings at
 * construction.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe

/**
 * 经营业绩
 */
class ReqAnalysePerformanceModel(ctx: Context) : ReqBaseModel(ctx) {
    //开始时间
    @SerializedName("STime")
    var sTime: String? = null

    //结束时间
    @SerializedName("ETime")
    var eTime: String? = null

    /**
     * 操作人岗位名称
     */
    @SerializedName("PostId")
    var postId: String? = null

    /**
     * 1：今天 2:本周 3:本月 4:自定义 6:指定日期
     */
    @SerializedName("TimeType")
    var timeType: Int? = null

    //分析页面1 次卡 2年卡 3名宿
    @SerializedName("Category")
    var cardType: Int? = null

    @SerializedName("IsOpenReptB")
    var isOpenReptB = false

    /**
     * Declared after isOpenReptB, so this assignment wins over its false default.
     */
    init {
        val sysOrgSet = getSysOrgSet()
        isOpenReptB = getOe(sysOrgSet?.isOpenReptB)
    }
}
