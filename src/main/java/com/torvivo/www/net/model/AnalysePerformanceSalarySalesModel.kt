/*
 * Describes one line of a sales breakdown mapped from JSON by Gson. It is Parcelable so that a
 * list of these can be written with writeTypedList and rebuilt with createTypedArrayList through
 * the CREATOR below.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalarySalesModel() :Parcelable{
    @SerializedName("ItemName")
    var itemName: String? = null
    @SerializedName("ItemCategory")
    var itemCategory: Int? = null
    @SerializedName("Turnover")
    var turnover: Double? = null
    @SerializedName("Comm")
    var comm: Double? = null
    /**
     * It is kept as Double? like the amounts, so it round-trips through writeValue and readValue;
     * changing its type means changing the cast in the Parcel constructor as well.
     */
    @SerializedName("Count")
    var count: Double? = null

    constructor(parcel: Parcel) : this() {
        itemName = parcel.readString()
        // readValue returns a boxed Integer or null, and the safe cast keeps a missing category
        // null rather than 0.
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        turnover = parcel.readValue(Double::class.java.classLoader) as? Double
        comm = parcel.readValue(Double::class.java.classLoader) as? Double
        count = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * The write order here is the contract: the Parcel constructor reads the same five values in
     * the same sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemName)
        parcel.writeValue(itemCategory)
        parcel.writeValue(turnover)
        parcel.writeValue(comm)
        parcel.writeValue(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnalysePerformanceSalarySalesModel> {
        override fun createFromParcel(parcel: Parcel): AnalysePerformanceSalarySalesModel {
            return AnalysePerformanceSalarySalesModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalysePerformanceSalarySalesModel?> {
            return arrayOfNulls(size)
        }
    }

}
