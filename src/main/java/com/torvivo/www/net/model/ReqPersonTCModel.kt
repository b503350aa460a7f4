/*
 * Attendance query body: the caller sets the clock types, item categories and the STime to ETime
 * span, while TimeChannel and IsOpenReptB are filled in during construction.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp

/**
 * @Description 考勤Model
 */
class ReqPersonTCModel(ctx: Context):ReqBaseModel(ctx){
    @SerializedName("ClockTypeList")
    var clockTypeList:List<Int>?=null
    @SerializedName("ETime")
    var eTime:String?=null
    @SerializedName("ItemCategoryList")
    var itemCategoryList:List<Int>?=null
    @SerializedName("STime")
    var sTime:String?=null
    @SerializedName("TimeChannel")
    var timeChannel:Int
        /**
         * timeChannel has no initializer, so this init must assign it; the value comes from
         * key_channel, with 2 as the fallback.
         */
        init {
        timeChannel=ctx.getShp().getInt("key_channel",2)
    }
    @SerializedName("InCludeClockType")
    var inCludeClockType:Boolean?=true

    @SerializedName("IsOpenReptB")
    var isOpenReptB = getSysOrgSet()?.isOpenReptB.getOe()
}
