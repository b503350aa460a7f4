/*
 * Holds the detail of one recharge record as parsed by Gson, with PascalCase JSON keys mapped onto
 * nullable properties and nested coupon and sale models.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a response lacking a key leaves that property null. Coupons
 * is a list of coupon models while tickets holds a single coupon model. Sales is a mutable list,
 * so callers can change it in place.
 */
data class AnalyseRechargeDetailModel(
    @SerializedName("CardNumber")
    var cardNumber: Double? = null,
    @SerializedName("CardNo")
    var cardNo: String? = null,
    @SerializedName("CardTypeName")
    var cardTypeName: String? = null,
    @SerializedName("CorsOrgName")
    var corsOrgName: String? = null,
    @SerializedName("Coupons")
    var coupons: List<AnalyseRechargeCouponModel>? = null,
    @SerializedName("MemberName")
    var memberName: String? = null,
    @SerializedName("MemberPhone")
    var memberPhone: String? = null,
    @SerializedName("OpenCode")
    var openCode: String? = null,
    @SerializedName("OpenName")
    var openName: String? = null,
    @SerializedName("OptCode")
    var optCode: String? = null,
    @SerializedName("OptName")
    var optName: String? = null,
    @SerializedName("OptTime")
    var optTime: String? = null,
    @SerializedName("OrgName")
    var orgName: String? = null,
    @SerializedName("RechargeImg")
    var  rechargeImg: String? = null,
    @SerializedName("Sales")
    var sales: MutableList<AnalyseRechargeSaleModel>? = null,
    @SerializedName("SnNo")
    var snNo: String? = null,
    @SerializedName("Tickets")
    var tickets: AnalyseRechargeCouponModel? = null
)
