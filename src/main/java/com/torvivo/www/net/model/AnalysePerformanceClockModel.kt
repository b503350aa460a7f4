/*
 * Holds one employee's clock counts and commission as Gson reads them from the keys named in
 * SerializedName; every field is nullable with a null default, so a key absent from the JSON
 * leaves it null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class AnalysePerformanceClockModel {
    //员工编码
    @SerializedName("Code")
    var code: String? = null
    //员工名字
    @SerializedName("Name")
    var name: String? = null
    //口点
    @SerializedName("CallCount")
    var callCount: Double? = null
    //点钟
    @SerializedName("PointCount")
    var pointCount: Double? = null
    //加钟
    @SerializedName("AddCount")
    var addCount: Double? = null
    //转钟
    @SerializedName("WheelCount")
    var wheelCount: Double? = null
    //购钟
    @SerializedName("BuyCount")
    var buyCount: Double? = null
    //总钟数
    @SerializedName("TotalPoint")
    var totalPoint: Double? = null
    //提成
    @SerializedName("Commission")
    var commission: Double? = null
}
