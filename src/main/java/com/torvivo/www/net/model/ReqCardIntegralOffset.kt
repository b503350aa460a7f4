/*
 * Holds an Id, an Integral amount and a Remark under Gson keys, on top of whatever ReqBaseModel
 * builds from the Context.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCardIntegralOffset(ctx:Context):ReqBaseModel(ctx){
    @SerializedName("Id")
    var id:String?=null
    @SerializedName("Integral")
    var integral:Double?=null
    @SerializedName("Remark")
    var remark:String?=null
}
