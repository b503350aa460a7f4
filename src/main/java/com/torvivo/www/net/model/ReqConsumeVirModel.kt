/*
 * Groups ten nullable amount fields for Gson and parcels them, so that ReqConsumeSettle can carry
 * them in its vir field. Each value goes through writeValue and readValue in one fixed order,
 * which keeps null distinct from zero across the parcel.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReqConsumeVirModel() : Parcelable {

    /**
     * Reads values in the order writeToParcel writes them. With discountAmount null and favAmount
     * 5.0, the parcel holds a null marker and then a Double, so the reads return null and 5.0. A
     * plain readDouble needs a value in every slot and could not give null back.
     */
    constructor(parcel: Parcel) : this() {
        discountAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        favAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        integralAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        integralNum = parcel.readValue(Double::class.java.classLoader) as? Double
        groupbyAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        donateAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        fullcutAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        ticketAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        couponAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        wholeCouponAmount = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @SerializedName("FavAmount")
    var favAmount: Double? = null

    @SerializedName("IntegralAmount")
    var integralAmount: Double? = null

    @SerializedName("IntegralNum")
    var integralNum:Double? = null

    @SerializedName("GroupbyAmount")
    var groupbyAmount:Double? = null

    @SerializedName("DonateAmount")
    var donateAmount:Double? = null

    @SerializedName("FullcutAmount")
    var fullcutAmount:Double? = null

    @SerializedName("TicketAmount")
    var ticketAmount:Double? = null

    @SerializedName("CouponAmount")
    var couponAmount:Double? = null

    @SerializedName("WholeCouponAmount")
    var wholeCouponAmount:Double? = null

    /**
     * A new amount field must be written here and read at the same position in the parcel
     * constructor, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(discountAmount)
        parcel.writeValue(favAmount)
        parcel.writeValue(integralAmount)
        parcel.writeValue(integralNum)
        parcel.writeValue(groupbyAmount)
        parcel.writeValue(donateAmount)
        parcel.writeValue(fullcutAmount)
        parcel.writeValue(ticketAmount)
        parcel.writeValue(couponAmount)
        parcel.writeValue(wholeCouponAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ReqConsumeSettle reaches this creator through readParcelable, which looks it up by the
     * Parcelable convention using the given class loader.
     */
    companion object CREATOR : Parcelable.Creator<ReqConsumeVirModel> {
        override fun createFromParcel(parcel: Parcel): ReqConsumeVirModel {
            return ReqConsumeVirModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqConsumeVirModel?> {
            return arrayOfNulls(size)
        }
    }
}
