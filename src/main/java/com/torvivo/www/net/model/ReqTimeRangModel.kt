/*
 * Open base request for a date range: the constructor stores the optional start and end times as
 * STime and ETime, and subclasses inherit all three fields.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.utils.getOe

/*日期范围*/
open class ReqTimeRangModel(ctx: Context,sTime: String? = null, eTime: String? = null):ReqBaseModel(ctx){
    @SerializedName("STime")
    var sTime: String? = null
    @SerializedName("ETime")
    var eTime: String? = null
    /*是否包含挂账*/
    @SerializedName("IsOpenReptB")
    var isOpenReptB: Boolean = false

    init {
        this.sTime = sTime
        this.eTime = eTime
        // Read from getSysOrgSet rather than passed in, so each instance picks it up when
        // constructed.
        this.isOpenReptB = getSysOrgSet()?.isOpenReptB.getOe()

    }

}
