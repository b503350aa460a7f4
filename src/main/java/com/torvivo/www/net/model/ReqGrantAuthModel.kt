/*
 * Request body that starts an authorization. It carries the same auth code, discount id and
 * discount values as the query request. It adds a remark, the authorizing role person and the list
 * of business ids the authorization covers.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//发起授权
class ReqGrantAuthModel  (ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("AuthCode")
    var authCode: String? = null
    /**
     * This is serialized as a nested JSON object under Auth_RolePerson.
     */
    @SerializedName("Auth_RolePerson")
    var authRolePerson: AuthRolePerson? = null
    @SerializedName("BusiIdList")
    var busiIdList: List<String>? = null
    @SerializedName("DiscId")
    var discId: String? = null
    @SerializedName("Remark")
    var remark: String? = null
    @SerializedName("Settle_FavourableMoney")
    var settleFavourableMoney: Double? = null
    @SerializedName("SingleDisCount")
    var singleDisCount: Double? = null
    @SerializedName("WholeDisCount")
    var wholeDisCount: Double? = null
}
