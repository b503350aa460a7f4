/*
 * Request body for querying an authorization record by its auth code and discount id. It also
 * carries the favourable amount and the single and whole discount values, each as a nullable
 * double.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//查询授权流水
class ReqGetPersonByAuthModel (ctx: Context) : ReqBaseModel(ctx){

    @SerializedName("AuthCode")
    var authCode: String? = null
    @SerializedName("DiscId")
    var discId: String? = null
    @SerializedName("Settle_FavourableMoney")
    var settleFavourableMoney: Double? = null
    @SerializedName("SingleDisCount")
    var singleDisCount: Double? = null
    @SerializedName("WholeDisCount")
    var wholeDisCount: Double? = null
}
