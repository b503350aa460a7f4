/*
 * Carries one card-sales row of a salary breakdown: Gson fills it from the SerializedName keys,
 * and Parcelable lets it pass between Android components. writeToParcel and the Parcel constructor
 * must keep one field order, and CREATOR rebuilds instances through that constructor.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalaryCardModel() : Parcelable {
    //卡类型
    @SerializedName("Category")
    var cardType: Int? = null
    //充值次数
    @SerializedName("RechargeCount")
    var rechargeCount: Double? = null
    //次卡销售金额
    @SerializedName("Turnover")
    var turnover: Double? = null
    //提成金额
    @SerializedName("Comm")
    var comm: Double? = null
    //是否新增卡
    @SerializedName("IsNew")
    var isNew: Boolean = false
    //开卡人数
    @SerializedName("NewCount")
    var newCount: Double? = null

    /**
     * Reads back in the exact order writeToParcel wrote: isNew, turnover, comm, cardType,
     * rechargeCount, newCount. Reordering either side shifts every later value into the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        isNew = parcel.readByte() != 0.toByte()
        turnover = parcel.readValue(Double::class.java.classLoader) as? Double
        comm = parcel.readValue(Double::class.java.classLoader) as? Double
        cardType = parcel.readValue(Int::class.java.classLoader) as? Int
        rechargeCount = parcel.readValue(Double::class.java.classLoader) as? Double
        newCount = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isNew is stored as byte 1 or 0. The nullable fields use writeValue, whose type tag lets
        // a null survive the round trip.
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeValue(turnover)
        parcel.writeValue(comm)
        parcel.writeValue(cardType)
        parcel.writeValue(rechargeCount)
        parcel.writeValue(newCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnalysePerformanceSalaryCardModel> {
        override fun createFromParcel(parcel: Parcel): AnalysePerformanceSalaryCardModel {
            return AnalysePerformanceSalaryCardModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalysePerformanceSalaryCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
