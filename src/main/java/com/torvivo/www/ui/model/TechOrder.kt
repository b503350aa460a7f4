/*
 * Gson fills this from a response with a system time string and six nullable lists, and any key
 * that is absent leaves its list null. extraNoticeList is typed as Any, so its elements stay as
 * Gson's untyped values.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class TechOrder {

    @SerializedName("SysTime")
    var sysTime: String? = null

    @SerializedName("DelayUpList")
    var delayUpList: List<DelayUp>? = null

    @SerializedName("ExtraNoticeList")
    var extraNoticeList: List<Any>? = null

    @SerializedName("FastDownList")
    var fastDownList: List<FastDown>? = null

    @SerializedName("FastOutList")
    var fastOutList: List<FastOut>? = null

    @SerializedName("FreeTechList")
    var freeTechList: List<FreeTech>? = null

    @SerializedName("WaitTechList")
    var waitTechList: List<WaitTech>? = null

}
