/*
 * Holds one record's performance-salary breakdown as Gson reads it from JSON, and lets it travel
 * between Android components as a Parcelable. Gson fills each field from the key in its
 * @SerializedName, and any key missing from the JSON leaves that field null. The Parcel
 * constructor and writeToParcel form a pair: the constructor must read every field in exactly the
 * order writeToParcel writes it, so adding, removing or moving a field means changing both. The
 * three lists and the nested other object are parcelled by their own model classes, which
 * therefore must stay Parcelable too.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalaryModel() : Parcelable {
    @SerializedName("Code")
    var code: String? = null
    @SerializedName("Name")
    var name: String? = null
    @SerializedName("PotName")
    var potName: String? = null
    @SerializedName("UpClockAmount")
    var upClockAmount: Double? = null
    /**
     * Gson binds this field only to this exact key; renaming the key here while the JSON stays the
     * same leaves the field null.
     */
    @SerializedName("UpClofkAfterDisAmount")
    var upClofkAfterDisAmount: Double? = null
    @SerializedName("UpClockCommission")
    var upClockCommission: Double? = null
    @SerializedName("SalesAmount")
    var salesAmount: Double? = null
    @SerializedName("SalesAfterDisAmount")
    var salesAfterDisAmount: Double? = null
    @SerializedName("SalesCommission")
    var salesCommission: Double? = null
    @SerializedName("SellingCardAmount")
    var sellingCardAmount: Double? = null
    @SerializedName("SellingCardAfterDisAmount")
    var sellingCardAfterDisAmount: Double? = null
    @SerializedName("SellingCardCommission")
    var sellingCardCommission: Double? = null
    @SerializedName("OtherAmount")
    var otherAmount: Double? = null
    @SerializedName("OtherAfterDisAmount")
    var otherAfterDisAmount: Double? = null
    @SerializedName("OtherCommission")
    var otherCommission: Double? = null
    @SerializedName("TotalCommission")
    var totalCommission: Double? = null
    /**
     * The lists are nullable: a missing or null JSON array stays null rather than empty, and
     * writeTypedList with createTypedArrayList carries that null through a Parcel unchanged.
     */
    @SerializedName("UpClocks")
    var upClocks: List<AnalysePerformanceSalaryClockModel>? = null
    @SerializedName("Sales")
    var sales: List<AnalysePerformanceSalarySalesModel>? = null
    @SerializedName("SellingCard")
    var sellingCard: List<AnalysePerformanceSalaryCardModel>? = null
    @SerializedName("Other")
    var other: AnalysePerformanceSalaryOtherModel? = null

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel: it first runs the empty
     * constructor so every field starts null, then overwrites the fields in write order.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        potName = parcel.readString()
        // readValue returns the boxed value or null according to the type tag writeValue stored;
        // the safe cast also turns any non-Double into null instead of throwing.
        upClockAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        upClofkAfterDisAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        upClockCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        salesAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        salesAfterDisAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        salesCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        sellingCardAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        sellingCardAfterDisAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        sellingCardCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        otherAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        otherAfterDisAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        otherCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        totalCommission = parcel.readValue(Double::class.java.classLoader) as? Double
        // Passing the class name passes its companion object, which must be a Parcelable.Creator
        // of that element type.
        upClocks = parcel.createTypedArrayList(AnalysePerformanceSalaryClockModel)
        sales = parcel.createTypedArrayList(AnalysePerformanceSalarySalesModel)
        sellingCard = parcel.createTypedArrayList(AnalysePerformanceSalaryCardModel)
        // The nested class's own class loader is passed so its CREATOR can be found; a null other
        // written by writeToParcel comes back as null.
        other = parcel.readParcelable(AnalysePerformanceSalaryOtherModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(potName)
        // writeValue is used for the Double? fields because it records a type tag, so null
        // survives the round trip, which writeDouble could not do.
        parcel.writeValue(upClockAmount)
        parcel.writeValue(upClofkAfterDisAmount)
        parcel.writeValue(upClockCommission)
        parcel.writeValue(salesAmount)
        parcel.writeValue(salesAfterDisAmount)
        parcel.writeValue(salesCommission)
        parcel.writeValue(sellingCardAmount)
        parcel.writeValue(sellingCardAfterDisAmount)
        parcel.writeValue(sellingCardCommission)
        parcel.writeValue(otherAmount)
        parcel.writeValue(otherAfterDisAmount)
        parcel.writeValue(otherCommission)
        parcel.writeValue(totalCommission)
        parcel.writeTypedList(upClocks)
        parcel.writeTypedList(sales)
        parcel.writeTypedList(sellingCard)
        parcel.writeParcelable(other, flags)
    }

    /**
     * 0 declares that no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so Android finds it as the static field every Parcelable needs; newArray
     * only allocates a null-filled array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<AnalysePerformanceSalaryModel> {
        override fun createFromParcel(parcel: Parcel): AnalysePerformanceSalaryModel {
            return AnalysePerformanceSalaryModel(parcel)
        }

        override fun newArray(size: Int): Array<AnalysePerformanceSalaryModel?> {
            return arrayOfNulls(size)
        }
    }

}
