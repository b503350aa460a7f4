/*
 * Detail request filtered by ItemId, ItemCategoryList and InCludeClockType over an STime to ETime
 * window. Like the card and sell detail requests, it takes TimeChannel from the key_channel
 * setting and IsOpenReptB from the org settings when it is constructed.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp

class ReqTcClockDetailModel(ctx:Context):ReqBaseModel(ctx)  {
    @SerializedName("ItemId")
    var itemId:String? = null
    @SerializedName("InCludeClockType")
    var inCludeClockType:Boolean? = null
    @SerializedName("ItemCategoryList")
    var itemCategoryList:List<Int>? = null
    @SerializedName("STime")
    var sTime:String? = null
    @SerializedName("ETime")
    var eTime:String? = null
    /**
     * 计算日期方式，默认为2
     * */
    @SerializedName("TimeChannel")
    var timeChannel:Int = getShp(ctx).getInt("key_channel",2)
    @SerializedName("IsOpenReptB")
    var isOpenReptB = getOe(getSysOrgSet()?.isOpenReptB)


}
