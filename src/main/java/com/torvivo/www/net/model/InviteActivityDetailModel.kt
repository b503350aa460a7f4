/*
 * Carries the detail of an invite activity as Gson parses it from PascalCase JSON keys. Every
 * property is nullable and stays null when its key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class InviteActivityDetailModel {
    @SerializedName("InviteImgs")
    var inviteImgs: List<String>? = null

    @SerializedName("STime")
    var sTime: String? = null

    @SerializedName("ETime")
    var eTime: String? = null

    @SerializedName("StoredReality")
    var storedReality: Double? = null

    /**
     * Tickets and coupons share ActivityCouponModel. Each list sits beside its own count field,
     * and the code does not tie that count to the list size.
     */
    @SerializedName("Tickets")
    var tickets: List<ActivityCouponModel>? = null

    @SerializedName("CouponCount")
    var couponCount: Int? = null

    @SerializedName("Inviter")
    var inviter: String? = null

    @SerializedName("Coupons")
    var coupons: List<ActivityCouponModel>? = null

    @SerializedName("TicketCount")
    var ticketCount: Int? = null

    @SerializedName("QrcodeUrl")
    var qrcodeUrl: String? = null
}
