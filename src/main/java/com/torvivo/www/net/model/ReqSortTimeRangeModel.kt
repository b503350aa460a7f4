/*
 * Extends the time-range request with a SortChannel value required at construction and an optional
 * ClockType that stays null until set.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

class ReqSortTimeRangeModel(ctx: Context,start:String?,end:String?,@SerializedName("SortChannel") var channel:Int):ReqTimeRangModel(ctx,start,end){
    @SerializedName("ClockType")
    var clockType:Int? = null
}
