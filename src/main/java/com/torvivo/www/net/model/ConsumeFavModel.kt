/*
 * Holds one favourable item from a server response, either a ticket or a coupon, filled by Gson
 * through the SerializedName keys and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the same fields in the same order, because a
 * Parcel carries no field names. ticketList, preferentialAmount and the computed time and isCoupon
 * are left out of the Parcel. The two computed properties read expireTime and couponTypeId on each
 * access.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.parseDate

class ConsumeFavModel() : Parcelable {
    /**
     * Has no SerializedName key and is not written to the Parcel, so a copy rebuilt from a Parcel
     * has it null.
     */
    var ticketList: List<ConsumeFavModel>? = null

    @SerializedName("JoinItems")
    var joinItems: String? = null

    @SerializedName("Items")
    var items: List<PersonItem>? = null

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("IsCors")
    var isCors: Boolean = false

    @SerializedName("OptTime")
    var optTime: String? = null

    @SerializedName("ExpireTime")
    var expireTime: String? = null

    /**
     * Parses expireTime with the yyyy-MM-dd HH:mm:ss pattern on every read and returns that Date's
     * epoch milliseconds; nothing is cached.
     */
    val time: Long
        get() = parseDate("yyyy-MM-dd HH:mm:ss", expireTime).time


    @SerializedName("OrgName")
    var orgName: String? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    //门票特有
    @SerializedName("TicketId")
    var ticketId: String? = null

    @SerializedName("TicketName")
    var ticketName: String? = null

    @SerializedName("TicketType")
    var ticketType: Int? = null

    //优惠券ID
    @SerializedName("CouponTypeId")
    var couponTypeId: String? = null

    @SerializedName("CouponTypeName")
    var couponTypeName: String? = null

    @SerializedName("CouponType")
    var couponType: Int? = null

    @SerializedName("CouponTypeText")
    var couponTypeText: String? = null

    @SerializedName("DeductionAmount")
    var deductionAmount: Double? = null

    // Read only to sort the offered coupons (PaymentDetailActivity); not parcelled.
    @SerializedName("PreferentialAmount")
    var preferentialAmount: Double? = null

    @SerializedName("IsCurrency")
    var isCurrency: Boolean = false

    @SerializedName("AmountLimit")
    var amountLimit: Double? = null

    @SerializedName("State")
    var state: Int? = null

    @SerializedName("IsCard")
    var isCard: Boolean? = null

    @SerializedName("IsShare")
    var isShare: Boolean? = null

    /**
     * Has no SerializedName key, so Gson can only fill it from JSON under its own field name; it
     * is parcelled as the last value.
     */
    var wholeRealDeductionAmount: Double? = null

    /**
     * True only when isNotEmpty accepts couponTypeId.
     */
    val isCoupon: Boolean
        get() = isNotEmpty(couponTypeId)

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, dropping or moving a
     * read on one side only shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        joinItems = parcel.readString()
        items = parcel.createTypedArrayList(PersonItem.CREATOR)
        id = parcel.readString()
        isCors = parcel.readByte() != 0.toByte()

        optTime = parcel.readString()
        expireTime = parcel.readString()
        orgName = parcel.readString()
        orgId = parcel.readString()
        ticketId = parcel.readString()
        ticketName = parcel.readString()
        // Nullable numbers and booleans go through readValue, which restores the null that
        // writeValue wrote; the as? cast gives null if another type turns up.
        ticketType = parcel.readValue(Int::class.java.classLoader) as? Int
        couponTypeId = parcel.readString()
        couponTypeName = parcel.readString()
        couponType = parcel.readValue(Int::class.java.classLoader) as? Int
        couponTypeText = parcel.readString()
        deductionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        isCurrency = parcel.readByte() != 0.toByte()
        amountLimit = parcel.readValue(Double::class.java.classLoader) as? Double
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        isCard = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isShare = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        wholeRealDeductionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(joinItems)
        // Written with writeTypedList and read back with createTypedArrayList(PersonItem.CREATOR),
        // so the two calls must stay paired.
        parcel.writeTypedList(items)
        parcel.writeString(id)
        // isCors and isCurrency cannot be null, so each travels as one byte, 1 for true and 0 for
        // false.
        parcel.writeByte(if (isCors) 1 else 0)
        parcel.writeString(optTime)
        parcel.writeString(expireTime)
        parcel.writeString(orgName)
        parcel.writeString(orgId)
        parcel.writeString(ticketId)
        parcel.writeString(ticketName)
        parcel.writeValue(ticketType)
        parcel.writeString(couponTypeId)
        parcel.writeString(couponTypeName)
        parcel.writeValue(couponType)
        parcel.writeString(couponTypeText)
        parcel.writeValue(deductionAmount)
        parcel.writeByte(if (isCurrency) 1 else 0)
        parcel.writeValue(amountLimit)
        parcel.writeValue(state)
        parcel.writeValue(isCard)
        parcel.writeValue(isShare)
        parcel.writeValue(wholeRealDeductionAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it when unparcelling; each call builds a new
     * instance through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ConsumeFavModel> {
        override fun createFromParcel(parcel: Parcel): ConsumeFavModel {
            return ConsumeFavModel(parcel)
        }

        override fun newArray(size: Int): Array<ConsumeFavModel?> {
            return arrayOfNulls(size)
        }
    }


}
