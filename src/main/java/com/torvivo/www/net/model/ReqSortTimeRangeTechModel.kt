/*
 * Time-range request whose channel is sent as TimeChannel. OrderBy, JsPosts and IsDesc carry no
 * SerializedName, so Gson writes them under their own property names.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * JsPosts has no default and follows defaulted parameters, so a caller that skips OrderBy must
 * pass it by name.
 */
class ReqSortTimeRangeTechModel(ctx: Context,start:String?,end:String?,@SerializedName("TimeChannel") var channel:Int,var OrderBy:Int=1,var JsPosts:List<String>?,var IsDesc:Boolean=true):ReqTimeRangModel(ctx,start,end)
