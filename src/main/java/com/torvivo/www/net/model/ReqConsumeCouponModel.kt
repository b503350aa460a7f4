/*
 * Coupon entry with an ID, deduction amount and name, usable both as Gson JSON and as a Parcelable
 * passed between Android components.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReqConsumeCouponModel() : Parcelable {

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("DeductAmount")
    var deductAmount: Double? = null

    @SerializedName("Name")
    var name: String? = null

    /**
     * Reads fields in the same order writeToParcel writes them: id, deductAmount, then name.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        // readValue pairs with writeValue, so a null deductAmount comes back as null rather than
        // 0.0.
        deductAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        name = parcel.readString()
    }

    /**
     * Keep this order in step with the Parcel constructor; reordering only one side makes each
     * field read another's data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(deductAmount)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android runtime can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ReqConsumeCouponModel> {
        override fun createFromParcel(parcel: Parcel): ReqConsumeCouponModel {
            return ReqConsumeCouponModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqConsumeCouponModel?> {
            return arrayOfNulls(size)
        }
    }
}
