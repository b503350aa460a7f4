/*
 * Gson holder for three MemberCardModel lists under Storeds, Equitys and Tickets; a missing key
 * leaves its list null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetMemberCardModel {

    @SerializedName("Storeds")
    var storeds: List<MemberCardModel>? = null
    @SerializedName("Equitys")
    var equitys: List<MemberCardModel>? = null
    @SerializedName("Tickets")
    var tickets: List<MemberCardModel>? = null
}
