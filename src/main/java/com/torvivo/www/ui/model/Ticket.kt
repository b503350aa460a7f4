/*
 * A member's ticket that Gson fills from server JSON and that is passed as a Parcelable. It also
 * carries client-side state: checked from ItemCheckable and ticketNum. Neither has a
 * SerializedName key, yet both are parcelled, so a ticket handed to another screen keeps its check
 * mark and chosen count. The parcel order is not the declaration order, since checked follows
 * cors, so both parcel methods must change together.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/** 会员的一张券或套票（ticketType 1、2 是优惠券，3、4 是次卡） */
class Ticket : ItemCheckable, Parcelable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("TicketId")
    var ticketId: String? = null

    @SerializedName("CardTradeId")
    var cardTradeId: String? = null

    @SerializedName("TicketType")
    var ticketType: Int? = null

    @SerializedName("TicketName")
    var ticketName: String? = null

    @SerializedName("TicketDesc")
    var ticketDesc: String? = null

    @SerializedName("TicketPrice")
    var ticketPrice: Double? = null

    @SerializedName("Price")
    var price: Double? = null

    @SerializedName("UserMethod")
    var userMethod: String? = null

    @SerializedName("BuyTime")
    var buyTime: String? = null

    @SerializedName("ExpireTime")
    var expireTime: String? = null

    @SerializedName("SumNum")
    var sumNum: Int? = null

    @SerializedName("SumNotUsedNum")
    var sumNotUsedNum: Int? = null

    /**
     * Despite the Is prefix, the key holds an Int count of shops; isCorsDisplay reads it.
     */
    @SerializedName("IsCors")
    var cors: Int? = null

    @SerializedName("ItemListDisplay")
    var itemListDisplay: String? = null

    @SerializedName("TicketTypeDisplay")
    var ticketTypeDisplay: String? = null

    @SerializedName("ExpireDays")
    var expireDays: Int? = null

    @SerializedName("DeductionAmount")
    var deductionAmount: Double? = null

    // Preselected for its line
    @SerializedName("IsChk")
    var isChk: Boolean? = null

    // Count chosen in the ticket pickers
    var ticketNum: Double = 0.0
    @SerializedName("Num")
    var num: Double? = null

    /**
     * Never null, unlike the JSON fields, so its parcel read casts to a non-null Boolean.
     */
    override var checked: Boolean = false

    // Shops that may use it; null or 0 means only the issuing shop.
    fun isCors() = cors
    /**
     * cors 3 gives "允许3店使用"; null, 0 or a negative count gives "不允许".
     */
    fun isCorsDisplay() = if ((cors ?: 0) > 0) "允许${cors}店使用" else "不允许"

    /**
     * writeValue tags each value with its type, so nulls come back as null; ticketNum and checked
     * are never null here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every field goes through writeValue, so nulls survive the round trip.
        listOf<Any?>(id, ticketId, cardTradeId, ticketType, ticketName, ticketDesc, ticketPrice, price, userMethod, buyTime, expireTime, sumNum, sumNotUsedNum, cors, checked, itemListDisplay, ticketTypeDisplay, expireDays, deductionAmount, isChk, ticketNum, num).forEach { parcel.writeValue(it) }
    }

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel) = Ticket().apply {
            // readValue needs the loader only for class-based values; every field here is a
            // String, Double, Int or Boolean.
            val loader = Ticket::class.java.classLoader
            id = parcel.readValue(loader) as String?
            ticketId = parcel.readValue(loader) as String?
            cardTradeId = parcel.readValue(loader) as String?
            ticketType = parcel.readValue(loader) as Int?
            ticketName = parcel.readValue(loader) as String?
            ticketDesc = parcel.readValue(loader) as String?
            ticketPrice = parcel.readValue(loader) as Double?
            price = parcel.readValue(loader) as Double?
            userMethod = parcel.readValue(loader) as String?
            buyTime = parcel.readValue(loader) as String?
            expireTime = parcel.readValue(loader) as String?
            sumNum = parcel.readValue(loader) as Int?
            sumNotUsedNum = parcel.readValue(loader) as Int?
            cors = parcel.readValue(loader) as Int?
            checked = parcel.readValue(loader) as Boolean
            // checked, read just above, sits right after cors in the parcel, matching
            // writeToParcel rather than the declaration order.
            itemListDisplay = parcel.readValue(loader) as String?
            ticketTypeDisplay = parcel.readValue(loader) as String?
            expireDays = parcel.readValue(loader) as Int?
            deductionAmount = parcel.readValue(loader) as Double?
            isChk = parcel.readValue(loader) as Boolean?
            ticketNum = parcel.readValue(loader) as Double
            // ticketNum, read just above, is cast to a non-null Double; this holds because
            // writeToParcel always stores a Double for it.
            num = parcel.readValue(loader) as Double?
        }

        /**
         * The array is created with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<Ticket>(size)
    }
}
