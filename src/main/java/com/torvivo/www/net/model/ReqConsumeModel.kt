/*
 * Holds one consumption line for a request: the item, its price, count and paid amount, plus flags
 * and amounts for donation, full-cut, ticket, group-buy, discount and coupon deductions. Gson maps
 * the fields by their SerializedName keys, and the class also implements Parcelable so it can be
 * passed in a Bundle or Intent. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them, and CREATOR calls that constructor. A new field has to be added at
 * the same position in both lists.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReqConsumeModel() : Parcelable {
    @SerializedName("SettleId")
    var settleId: String? = null

    @SerializedName("ConsumeId")
    var consumeId: String? = null

    @SerializedName("ItemId")
    var itemId: String? = null

    @SerializedName("ItemCode")
    var itemCode: String? = null

    @SerializedName("ItemName")
    var itemName: String? = null

    @SerializedName("Price")
    var price: Double? = null

    @SerializedName("Count")
    var count: Double? = null

    @SerializedName("PayAmount")
    var payAmount: Double? = null

    @SerializedName("IsDonate")
    var isDonate: Boolean = false

    @SerializedName("IsFullcut")
    var isFullcut: Boolean = false

    @SerializedName("Fullcut")
    var fullcut: ReqConsumeFullcutModel? = null

    @SerializedName("IsTicket")
    var isTicket: Boolean = false

    @SerializedName("Ticket")
    var ticket: ReqConsumeTicketModel? = null

    @SerializedName("IsGruopby")
    var isGruopby: Boolean = false

    @SerializedName("GroupDeductionAmount")
    var groupDeductionAmount: Double? = null

    @SerializedName("IsDiscount")
    var isDiscount: Boolean = false

    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null

    @SerializedName("DiscountRate")
    var discountRate: Double? = null

    @SerializedName("IsCoupon")
    var isCoupon: Boolean = false

    @SerializedName("CouponDeductAmount")
    var couponDeductAmount: Double? = null

    @SerializedName("Coupon")
    var coupon: ReqConsumeCouponModel? = null

    @SerializedName("FavAmount")
    var favAmount: Double? = null

    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; changing the field order on
     * only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        settleId = parcel.readString()
        consumeId = parcel.readString()
        itemId = parcel.readString()
        itemCode = parcel.readString()
        itemName = parcel.readString()
        // readValue gives back null for a null written by writeValue, and as? turns anything that
        // is not a Double into null rather than throwing, so an unset price stays unset.
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        count = parcel.readValue(Double::class.java.classLoader) as? Double
        payAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        // Booleans are stored as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isDonate = parcel.readByte() != 0.toByte()
        isFullcut = parcel.readByte() != 0.toByte()
        // The nested full-cut model is read with its own class loader, and a null written by
        // writeParcelable comes back as null.
        fullcut = parcel.readParcelable(ReqConsumeFullcutModel::class.java.classLoader)
        isTicket = parcel.readByte() != 0.toByte()
        ticket = parcel.readParcelable(ReqConsumeTicketModel::class.java.classLoader)
        isGruopby = parcel.readByte() != 0.toByte()
        groupDeductionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        isDiscount = parcel.readByte() != 0.toByte()
        discountAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        discountRate = parcel.readValue(Double::class.java.classLoader) as? Double
        isCoupon = parcel.readByte() != 0.toByte()
        couponDeductAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        coupon = parcel.readParcelable(ReqConsumeCouponModel::class.java.classLoader)
        favAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        handCardCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(settleId)
        parcel.writeString(consumeId)
        parcel.writeString(itemId)
        parcel.writeString(itemCode)
        parcel.writeString(itemName)
        // writeValue tags each Double with its type, which keeps null and 0.0 distinct in the
        // parcel.
        parcel.writeValue(price)
        parcel.writeValue(count)
        parcel.writeValue(payAmount)
        // Each non-null Boolean becomes a single byte, matching the readByte calls in the Parcel
        // constructor.
        parcel.writeByte(if (isDonate) 1 else 0)
        parcel.writeByte(if (isFullcut) 1 else 0)
        parcel.writeParcelable(fullcut, flags)
        parcel.writeByte(if (isTicket) 1 else 0)
        parcel.writeParcelable(ticket, flags)
        parcel.writeByte(if (isGruopby) 1 else 0)
        parcel.writeValue(groupDeductionAmount)
        parcel.writeByte(if (isDiscount) 1 else 0)
        parcel.writeValue(discountAmount)
        parcel.writeValue(discountRate)
        parcel.writeByte(if (isCoupon) 1 else 0)
        parcel.writeValue(couponDeductAmount)
        parcel.writeParcelable(coupon, flags)
        parcel.writeValue(favAmount)
        parcel.writeString(handCardCode)
    }

    /**
     * Reports no special contents, such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it as the static Parcelable.Creator field when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ReqConsumeModel> {
        override fun createFromParcel(parcel: Parcel): ReqConsumeModel {
            return ReqConsumeModel(parcel)
        }

        /**
         * Returns an array of the requested size filled with null, as the framework expects for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<ReqConsumeModel?> {
            return arrayOfNulls(size)
        }
    }


}
