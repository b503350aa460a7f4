/*
 * Request body for a person's holiday entry: the person code, a StartTime to EndTime span kept as
 * plain strings, a remark and SPersonId, all nullable and null until set.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * web Request Http/Json 请求Model
 * Url: 假期
 */
class ReqPersonHolidayModel(ctx:Context):ReqBaseModel(ctx){
    @SerializedName("EndTime")
    var endTime:String?=null
    @SerializedName("PersonCode")
    var personCode:String?=null
    @SerializedName("Remark")
    var remark:String?=null
    @SerializedName("SPersonId")
    var sPersonId:String?=null
    @SerializedName("StartTime")
    var startTime:String?=null
}
