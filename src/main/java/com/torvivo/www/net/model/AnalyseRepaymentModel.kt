/*
 * Holds one record as Gson reads it from JSON. Each @SerializedName maps a PascalCase JSON key to
 * a camelCase property. The Payments, Sales and Tickets arrays are read into lists of the nested
 * model types. Every property is a nullable var that defaults to null, so a key missing from the
 * JSON leaves its property null, and callers must null-check before use.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor
 * that Gson can use before it sets the fields. The data class equals, hashCode and copy cover the
 * nested lists as well as the plain values. OptTime is kept as a raw string and is not parsed.
 */
data class AnalyseRepaymentModel(

    @SerializedName("CardId")
	var cardId: String? = null,

    @SerializedName("CardNo")
	var cardNo: String? = null,

    @SerializedName("CardTypeId")
	var cardTypeId: String? = null,

    @SerializedName("CardTypeName")
	var cardTypeName: String? = null,

    @SerializedName("Category")
	var category: Int? = null,

    @SerializedName("CorsOrgName")
	var corsOrgName: String? = null,

    @SerializedName("CouponNum")
	var couponNum: Int? = null,

    @SerializedName("Donate")
	var donate: Double? = null,

    @SerializedName("Id")
	var id: String? = null,

    @SerializedName("Integral")
	var integral: Int? = null,

    @SerializedName("IsAnti")
	var isAnti: Boolean? = null,

    @SerializedName("MemberName")
	var memberName: String? = null,

    @SerializedName("MemberPhone")
	var memberPhone: String? = null,

    @SerializedName("OptCode")
	var optCode: String? = null,

    @SerializedName("OptId")
	var optId: String? = null,

    @SerializedName("OptName")
	var optName: String? = null,

    @SerializedName("OptTime")
	var optTime: String? = null,

    @SerializedName("Pay")
	var pay: Double? = null,

    @SerializedName("Payments")
	var payments: List<AnalyseRepaymentPaymentModel>? = null,

    @SerializedName("Reality")
	var reality: Double? = null,

    @SerializedName("Sales")
	var sales: List<RetDataPerson>? = null,

    @SerializedName("SnNo")
	var snNo: String? = null,

    @SerializedName("SysId")
	var sysId: Int? = null,

    @SerializedName("TicketEquity")
	var ticketEquity: String? = null,

	@SerializedName("Tickets")
	var tickets: List<MemberCardModel>? = null,

    @SerializedName("Total")
	var total: Double? = null,

    @SerializedName("Type")
	var type: Int? = null
)
