/*
 * Date-range request that adds a required channel plus an optional post, business-type list and
 * clock type, which callers set after construction.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName

/*日期范围—渠道*/
class ReqTimeRangeChannelModel(ctx: Context,sTime: String?, eTime: String?,channel: Int):ReqTimeRangModel(ctx,sTime,eTime){
    @SerializedName("TimeChannel")
    var channel : Int = 0



    @SerializedName("PostId")
    /*岗位*/
    var postId : String? = null
    @SerializedName("ItemCategoryList")
    /*业务类型*/
    var itemCategoryList : MutableList<Int>? = null


    @SerializedName("ClockType")
    var clockType : Int? = null

    /**
     * Runs after the parent init, so sTime, eTime and isOpenReptB are already set here.
     */
    init {

        this.channel = channel

    }
}
