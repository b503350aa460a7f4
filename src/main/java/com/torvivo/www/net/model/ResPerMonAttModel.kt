package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPerMonAttModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("dayAttInfos")
        var dayAttInfos: List<DayAttInfo>? = null

        class DayAttInfo {
            @SerializedName("ClassId")
            var classId: String? = null

            /**
             * Non-null with a default, so a missing Day reads as 0.
             */
            @SerializedName("Day")
            var day: Int = 0

            @SerializedName("EEnumAttState")
            var eEnumAttState: Int? = null

            @SerializedName("Oetime")
            var oetime: String? = null

            @SerializedName("Ostime")
            var ostime: String? = null

            @SerializedName("SEnumAttState")
            var sEnumAttState: Int? = null

            @SerializedName("WorkHours")
            var workHours: Double? = null

            @SerializedName("Yetime")
            var yetime: String? = null

            @SerializedName("Ystime")
            var ystime: String? = null

            // Derives a day status code from the start and end attendance states
            fun getStatus(): String {
                // Both states must be 0 or 1 to give "0". One state in 2..4 is enough for "1", else a
                // 5 gives "2". A null state matches no list, so e=1, s=3 gives "1" and e=0, s=null gives "3".
                if ((listOf(0,1).contains(eEnumAttState) && (listOf(0,1).contains(sEnumAttState)))) {
                    return "0"
                }else if ((listOf(2,3,4).contains(eEnumAttState) || (listOf(2,3,4).contains(sEnumAttState)))) {
                    return "1"
                } else if (eEnumAttState == 5 || (sEnumAttState == 5)) {
                    return "2"
                }else{
                    return "3"
                }
            }
        }
    }
}
