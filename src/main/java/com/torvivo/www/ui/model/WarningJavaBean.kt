/*
 * Gson model holding an operator ID and the list of person IDs under NotAlarmPersonList.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class WarningJavaBean {
    // 操作人ID
    @SerializedName("optPersonId")
    var optPersonId: String? = null

    @SerializedName("NotAlarmPersonList")
    var notAlarmPersonList: List<String>? = null
}
