/*
 * Holds one day's commission figures, which Gson fills from the JSON keys named in the annotations
 * and which Android can pass between components as a Parcelable. writeToParcel writes the total,
 * then the date, then four nested CommissionDetailModel breakdowns. The Parcel constructor reads
 * them back in that same order, and CREATOR calls that constructor.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CommissionDayModel() : Parcelable {
    // 每日小结
    @SerializedName("Comm")
    var comm: Double? = null

    // 数据所在日期
    @SerializedName("Day")
    var day: String? = null

    // 其他
    @SerializedName("Other")
    var other: CommissionDetailModel? = null

    // 销售
    @SerializedName("Sales")
    var sales: CommissionDetailModel? = null

    // 售卡
    @SerializedName("SellingCard")
    var sellingCard: CommissionDetailModel? = null

    // 加钟
    @SerializedName("UpClock")
    var upClock: CommissionDetailModel? = null


    /**
     * Each read must mirror writeToParcel field for field, since swapping two reads shifts every
     * later value. readValue gives back null where a null was written, and as? turns a value of
     * another type into null.
     */
    constructor(parcel: Parcel) : this() {
        comm = parcel.readValue(Double::class.java.classLoader) as? Double
        day = parcel.readString()
        other = parcel.readParcelable(CommissionDetailModel::class.java.classLoader)
        sales = parcel.readParcelable(CommissionDetailModel::class.java.classLoader)
        sellingCard = parcel.readParcelable(CommissionDetailModel::class.java.classLoader)
        upClock = parcel.readParcelable(CommissionDetailModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(comm)
        parcel.writeString(day)
        parcel.writeParcelable(other, flags)
        parcel.writeParcelable(sales, flags)
        parcel.writeParcelable(sellingCard, flags)
        parcel.writeParcelable(upClock, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommissionDayModel> {
        override fun createFromParcel(parcel: Parcel): CommissionDayModel {
            return CommissionDayModel(parcel)
        }

        override fun newArray(size: Int): Array<CommissionDayModel?> {
            return arrayOfNulls(size)
        }
    }

}
