/*
 * Gson holder pairing one MemberModel under User with Storeds and Equitys lists of
 * MemberCardModel; absent keys stay null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetMemberSearchModel {

    @SerializedName("User")
    var user: MemberModel? = null

    @SerializedName("Storeds")
    var storeds: List<MemberCardModel>? = null

    @SerializedName("Equitys")
    var equitys: List<MemberCardModel>? = null

}
