/*
 * Report request for an STime to ETime window that the caller fills in. TimeChannel comes from
 * getShp(ctx) and IsOpenReptB from the org settings, and both are computed once when the object is
 * constructed.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp

class ReqTcCardDetailModel(ctx:Context):ReqBaseModel(ctx) {
    @SerializedName("STime")
    var sTime:String? =null
    @SerializedName("ETime")
    var eTime:String? = null
    /**
     * 计算日期方式，默认为2
     * */
    @SerializedName("TimeChannel")
    var timeChannel:Int = getShp(ctx).getInt("key_channel",2)
    /**
     * getOe receives null when getSysOrgSet() returns null.
     */
    @SerializedName("IsOpenReptB")
    var isOpenReptB = getOe(getSysOrgSet()?.isOpenReptB)
}
