/*
 * Carries a group of four optional amounts that Gson reads from JSON, plus an int itemType, and
 * parcels them in a fixed order that the Parcel constructor mirrors field for field.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalaryOtherModel() :Parcelable{

    @SerializedName("Total")
    var total: Double? = null
    @SerializedName("Point")
    var point: Double? = null
    @SerializedName("Clean")
    var clean: Double? = null
    @SerializedName("Share")
    var share: Double? = null
    var itemType:Int = 0

    constructor(parcel: Parcel) : this() {
        total = parcel.readValue(Double::class.java.classLoader) as? Double
        point = parcel.readValue(Double::class.java.classLoader) as? Double
        clean = parcel.readValue(Double::class.java.classLoader) as? Double
        share = parcel.readValue(Double::class.java.classLoader) as? Double
        // readInt pairs with writeInt, so itemType never comes back null, and it must be read
        // last, after the four values.
        itemType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(total)
        parcel.writeValue(point)
        parcel.writeValue(clean)
        parcel.writeValue(share)
        parcel.writeInt(itemType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AnalysePerformanceSalaryOtherModel> {
        override fun createFromParcel(parcel: Parcel): AnalysePerformanceSalaryOtherModel {
            return AnalysePerformanceSalaryOtherModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalysePerformanceSalaryOtherModel?> {
            return arrayOfNulls(size)
        }
    }

}
