/*
 * Withdrawal request body: Gson writes these nullable fields under the capitalized keys, alongside
 * whatever ReqBaseModel builds from the Context.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqWithrawalModel(ctx: Context):ReqBaseModel(ctx) {
    @SerializedName("BankId")
    var bankId:String?=null
    @SerializedName("ArriveType")
    var arriveType:Int?=null
    @SerializedName("Amount")
    var amount:Double?=null
}
