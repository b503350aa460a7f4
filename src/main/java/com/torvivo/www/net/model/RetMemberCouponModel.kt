/*
 * Gson holder for the Normals and Abolishs lists, declared mutable so callers can edit them in
 * place.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetMemberCouponModel {

    @SerializedName("Normals")
    var normals: MutableList<MemberCouponModel>? = null

    @SerializedName("Abolishs")
    var abolishs: MutableList<MemberCouponModel>? = null
}
