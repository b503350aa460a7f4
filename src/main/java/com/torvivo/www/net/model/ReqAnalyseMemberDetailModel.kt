/*
 * Request for member analysis by time range and Type code, with a report flag filled in from
 * organisation settings at construction.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe

/**分析种类请求的请求*/
class ReqAnalyseMemberDetailModel(
    ctx: Context
): ReqBaseModel(ctx){

    /**结束时间*/
    @SerializedName("ETime")
    var eTime: String? = null
    /**开始时间*/
    @SerializedName("STime")
    var sTime: String? = null



    /**储值 消费 预存   1 新增 2 卡额 3 * 按*/
    @SerializedName("Type")
    var type: Int? = null

    @SerializedName("IsOpenReptB")
    var isOpenReptB: Boolean = false
    /**
     * Runs after the base constructor and sets isOpenReptB from getSysOrgSet() through getOe, so
     * the flag matches the settings at creation time.
     */
    init {
        val sysOrgSet = getSysOrgSet()
        isOpenReptB = getOe(sysOrgSet?.isOpenReptB)
    }

}
