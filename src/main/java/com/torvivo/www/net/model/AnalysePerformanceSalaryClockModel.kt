/*
 * Carries one per-item clock row of a salary breakdown, filled by Gson from SerializedName keys
 * and passed between Android components as a Parcelable. itemType has no SerializedName, so Gson
 * can only match it by its own field name; otherwise it keeps its default of 0. It is still
 * parcelled, written last and read last as a plain int.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalaryClockModel() : Parcelable {
    //类型 钟numCategory 或者次卡cardCategory
    var itemType: Int = 0
    //项目名称
    @SerializedName("ItemName")
    var itemName: String? = null
    //项目类型
    @SerializedName("ItemCategory")
    var itemCategory: Int? = null
    //刷卡提成
    @SerializedName("Comm")
    var comm: Double? = null
    //实际消费金额
    @SerializedName("Turnover")
    var turnover: Double? = null
    //转钟数
    @SerializedName("Wheel")
    var wheel: Double? = null
    //点钟数
    @SerializedName("Point")
    var point: Double? = null
    //加钟数
    @SerializedName("Add")
    var add: Double? = null
    //激点数
    @SerializedName("Call")
    var call: Double? = null
    //维钟数
    @SerializedName("Buy")
    var buy: Double? = null

    /**
     * Must read in the same order writeToParcel writes: itemName, itemCategory, comm, turnover,
     * wheel, point, add, call, buy, then itemType. Any mismatch assigns every later value to the
     * wrong field.
     */
    constructor(parcel: Parcel) : this() {
        itemName = parcel.readString()
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        comm = parcel.readValue(Double::class.java.classLoader) as? Double
        turnover = parcel.readValue(Double::class.java.classLoader) as? Double
        wheel = parcel.readValue(Double::class.java.classLoader) as? Double
        point = parcel.readValue(Double::class.java.classLoader) as? Double
        add = parcel.readValue(Double::class.java.classLoader) as? Double
        call = parcel.readValue(Double::class.java.classLoader) as? Double
        buy = parcel.readValue(Double::class.java.classLoader) as? Double
        // Uses readInt because itemType is a non-null Int written with writeInt, so it can come
        // back as 0 but never as null.
        itemType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts a null itemName, and readString in the constructor returns it as
        // null.
        parcel.writeString(itemName)
        parcel.writeValue(itemCategory)
        parcel.writeValue(comm)
        parcel.writeValue(turnover)
        parcel.writeValue(wheel)
        parcel.writeValue(point)
        parcel.writeValue(add)
        parcel.writeValue(call)
        parcel.writeValue(buy)
        parcel.writeInt(itemType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it becomes the static CREATOR field Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<AnalysePerformanceSalaryClockModel> {
        override fun createFromParcel(parcel: Parcel): AnalysePerformanceSalaryClockModel {
            return AnalysePerformanceSalaryClockModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalysePerformanceSalaryClockModel?> {
            return arrayOfNulls(size)
        }
    }
}
