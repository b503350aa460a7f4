/*
 * Detail request filtered by clock-type and item-category lists over an STime to ETime window. The
 * nullable filters stay null unless set, while TimeChannel and IsOpenReptB are fixed at
 * construction.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp

class ReqTcSellDetailModel(ctx: Context):ReqBaseModel(ctx)  {
    @SerializedName("ClockTypeList")
    var clockTypeList:List<Int>? = null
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
