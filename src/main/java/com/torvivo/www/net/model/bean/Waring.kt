/*
 * Gson bean holding the person ids excluded from alarms and the operator's id.
 */
package com.torvivo.www.net.model.bean

import com.google.gson.annotations.SerializedName

class Waring {
    // 不报警人员列表
    @SerializedName("NotAlarmPersonList")
    var notAlarmPersonList: List<String>? = null

    //操作人id
    @SerializedName("OptPersonId")
    var optPersonId: String? = null
}
