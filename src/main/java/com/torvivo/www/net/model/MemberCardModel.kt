/*
 * Holds one member card that Gson builds from a server JSON object, with each field bound by
 * @SerializedName to its key and every field nullable, so absent keys stay null. It also carries
 * ticket fields and a nested list of its own type. Derived getters turn the raw expiry string and
 * the balances into an expiry flag and a spendable amount. The class works as an entry in a
 * multi-type adapter list, with a checked flag and a fixed item type. It is Parcelable, and the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable
import com.torvivo.www.utils.add
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.parseDate
import java.util.Date

/**
 * 会员卡 数据实体类
 */
class MemberCardModel : MultiItemEntity, ItemCheckable, Parcelable {
    @SerializedName("AccConsumeAmount")
    var accConsumeAmount: Double? = null
    @SerializedName("AccRechargeAmount")
    var accRechargeAmount: Double? = null
    @SerializedName("Balance")
    var balance: Double? = null
    @SerializedName("CardNo")
    var cardNo: String? = null
    /**
     * Raw state code: MemberCardState.fromInt maps 1, 2, 3 and -1 to normal, lost, invalid and
     * unknown, and maps null or any other code to normal.
     */
    @SerializedName("CardState")
    var cardState: Int? = null
    @SerializedName("CardTypeId")
    var cardTypeId: String? = null
    @SerializedName("OptOrgCardTypeId")
    var optOrgCardTypeId: String? = null
    @SerializedName("CardTypeName")
    var cardTypeName: String? = null
    @SerializedName("CheckoutAmountUnit")
    var checkoutAmountUnit: Double? = null
    @SerializedName("CheckoutIntegralUnit")
    var checkoutIntegralUnit: Double? = null
    @SerializedName("DonateBalance")
    var donateBalance: Double? = null
    /**
     * Expiry as text; expireTimeInt parses it with the pattern yyyy-MM-dd HH:mm:ss on every
     * isExpired read, so the server value has to follow that layout.
     */
    @SerializedName("ExpireTime")
    var expireTime: String? = null
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("Integral")
    var integral: Int? = null
    @SerializedName("IsCheckout")
    var isCheckout: Boolean? = null
    @SerializedName("IsCors")
    var isCors: Boolean? = null

    @SerializedName("IsCorsRecharge")
    var isCorsRecharge: Boolean? = null

    @SerializedName("IsRecharge")
    var isRecharge: Boolean? = null


    @SerializedName("IsIntegralCheckout")
    var isIntegralCheckout: Boolean? = null

    /**
     * Selects the availableBalance formula: with this flag set, overdue is added to balance,
     * otherwise balance alone is the spendable amount.
     */
    @SerializedName("IsOverdue")
    var isOverdue: Boolean? = null

    @SerializedName("IsBindSMS")
    var isBindSMS: Boolean? = null

    @SerializedName("OpenCode")
    var openCode: String? = null
    @SerializedName("OpenId")
    var openId: String? = null
    @SerializedName("OpenName")
    var openName: String? = null
    @SerializedName("OpenTime")
    var openTime: String? = null
    @SerializedName("OrgId")
    var orgId: String? = null
    @SerializedName("OrgName")
    var orgName: String? = null
    /**
     * Added to balance by availableBalance only when isOverdue selects it; for example, balance 50
     * and overdue 20 give an available balance of 70.
     */
    @SerializedName("Overdue")
    var overdue: Double? = null
    @SerializedName("RealityBalance")
    var realityBalance: Double? = null
    @SerializedName("Remark")
    var remark: String? = null
    @SerializedName("Type")
    var type: Int? = null
    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Days")
    var days: Int? = null

    @SerializedName("Months")
    var months: Int? = null

    @SerializedName("CardType")
    var cardType: Int? = null

    @SerializedName("Price")
    var price: Double? = null

    @SerializedName("Sort")
    var sort: Int? = null

    @SerializedName("IsVirtual")
    var isVirtual: Boolean? = null

    @SerializedName("IsTransfer")
    var isTransfer: Boolean? = null

    @SerializedName("FirstMinCharge")
    var firstMinCharge: Double? = null

    @SerializedName("MinCharge")
    var minCharge: Double? = null

    @SerializedName("TicketName")
    var ticketName: String? = null

    @SerializedName("TicketType")
    var ticketType: Int? = null

    @SerializedName("LeftNum")
    var leftNum: Int? = null

    @SerializedName("JoinItems")
    var joinItems: String? = null

    @SerializedName("Items")
    var items: List<PersonItem>? = null

    @SerializedName("Ids")
    var ids: List<String>? = null

    /**
     * Nested cards of this same type, parcelled with this class's own CREATOR, so each nested
     * entry goes through the full field order as well.
     */
    @SerializedName("Tickets")
    var tickets: List<MemberCardModel>? = null

    @SerializedName("BuyTime")
    var buyTime: String? = null

    @SerializedName("TradeId")
    var tradeId: String? = null

    @SerializedName("TicketId")
    var ticketId: String? = null

    @SerializedName("IsTimeOutDisable")
    var isTimeOutDisable: Boolean? = null

    /**
     * Compares the parsed expiry with the current time, both in epoch milliseconds, and is true
     * only when the expiry is strictly earlier; a card that expires at exactly the current
     * millisecond still counts as valid. The string is reparsed on every read.
     */
    val isExpired: Boolean
        get() = expireTimeInt < Date().time


    /** 有效期 时间戳  */
    private val expireTimeInt: Long
        get() = "yyyy-MM-dd HH:mm:ss".parseDate(expireTime).time

    /** 可用余额：允许透支时为 余额 + 透支余额，否则为 余额  */
    val availableBalance: Double
        get() = if (this.isOverdue.oe) (this.balance add this.overdue).oe
        else this.balance.oe

    /**
     * Selection state required by ItemCheckable; it is not written to the Parcel, so an instance
     * rebuilt from a Parcel starts unchecked.
     */
    override var checked: Boolean = false
    /**
     * Every instance reports view type 2, so all cards share one layout in the multi-item adapter.
     */
    override val itemType: Int get() {
        return 2
    }


    /**
     * Leaves every field null and checked false; Gson can use this no-argument constructor before
     * it fills the fields from JSON.
     */
    constructor() {}

    /**
     * Nullable numbers and booleans go through readValue, whose type tag keeps null, and the safe
     * cast gives null instead of throwing when the stored value has another type. A new field must
     * go at the same position here and in writeToParcel, or every later field is read from the
     * wrong slot.
     */
    constructor(parcel: Parcel) {
        accConsumeAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        accRechargeAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        balance = parcel.readValue(Double::class.java.classLoader) as? Double
        cardNo = parcel.readString()
        cardState = parcel.readValue(Int::class.java.classLoader) as? Int
        cardTypeId = parcel.readString()
        optOrgCardTypeId = parcel.readString()
        cardTypeName = parcel.readString()
        checkoutAmountUnit = parcel.readValue(Double::class.java.classLoader) as? Double
        checkoutIntegralUnit = parcel.readValue(Double::class.java.classLoader) as? Double
        donateBalance = parcel.readValue(Double::class.java.classLoader) as? Double
        expireTime = parcel.readString()
        id = parcel.readString()
        integral = parcel.readValue(Int::class.java.classLoader) as? Int
        isCheckout = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isCors = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isCorsRecharge = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isRecharge = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isIntegralCheckout = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isOverdue = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isBindSMS = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        openCode = parcel.readString()
        openId = parcel.readString()
        openName = parcel.readString()
        openTime = parcel.readString()
        orgId = parcel.readString()
        orgName = parcel.readString()
        overdue = parcel.readValue(Double::class.java.classLoader) as? Double
        realityBalance = parcel.readValue(Double::class.java.classLoader) as? Double
        remark = parcel.readString()
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        days = parcel.readValue(Int::class.java.classLoader) as? Int
        months = parcel.readValue(Int::class.java.classLoader) as? Int
        cardType = parcel.readValue(Int::class.java.classLoader) as? Int
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
        isVirtual = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isTransfer = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        firstMinCharge = parcel.readValue(Double::class.java.classLoader) as? Double
        minCharge = parcel.readValue(Double::class.java.classLoader) as? Double
        ticketName = parcel.readString()
        ticketType = parcel.readValue(Int::class.java.classLoader) as? Int
        leftNum = parcel.readValue(Int::class.java.classLoader) as? Int
        joinItems = parcel.readString()
        // Lists written with writeTypedList or writeStringList come back as null when the written
        // list was null, and otherwise as new ArrayList instances.
        items = parcel.createTypedArrayList(PersonItem.CREATOR)
        ids = parcel.createStringArrayList()
        tickets = parcel.createTypedArrayList(CREATOR)
        buyTime = parcel.readString()
        tradeId = parcel.readString()
        ticketId = parcel.readString()
        isTimeOutDisable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Must stay in step with the Parcel constructor, field for field. The flags argument is not
     * consulted and checked is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(accConsumeAmount)
        parcel.writeValue(accRechargeAmount)
        parcel.writeValue(balance)
        parcel.writeString(cardNo)
        parcel.writeValue(cardState)
        parcel.writeString(cardTypeId)
        parcel.writeString(optOrgCardTypeId)
        parcel.writeString(cardTypeName)
        parcel.writeValue(checkoutAmountUnit)
        parcel.writeValue(checkoutIntegralUnit)
        parcel.writeValue(donateBalance)
        parcel.writeString(expireTime)
        parcel.writeString(id)
        parcel.writeValue(integral)
        parcel.writeValue(isCheckout)
        parcel.writeValue(isCors)
        parcel.writeValue(isCorsRecharge)
        parcel.writeValue(isRecharge)
        parcel.writeValue(isIntegralCheckout)
        parcel.writeValue(isOverdue)
        parcel.writeValue(isBindSMS)
        parcel.writeString(openCode)
        parcel.writeString(openId)
        parcel.writeString(openName)
        parcel.writeString(openTime)
        parcel.writeString(orgId)
        parcel.writeString(orgName)
        parcel.writeValue(overdue)
        parcel.writeValue(realityBalance)
        parcel.writeString(remark)
        parcel.writeValue(type)
        parcel.writeString(name)
        parcel.writeValue(days)
        parcel.writeValue(months)
        parcel.writeValue(cardType)
        parcel.writeValue(price)
        parcel.writeValue(sort)
        parcel.writeValue(isVirtual)
        parcel.writeValue(isTransfer)
        parcel.writeValue(firstMinCharge)
        parcel.writeValue(minCharge)
        parcel.writeString(ticketName)
        parcel.writeValue(ticketType)
        parcel.writeValue(leftNum)
        parcel.writeString(joinItems)
        parcel.writeTypedList(items)
        parcel.writeStringList(ids)
        parcel.writeTypedList(tickets)
        parcel.writeString(buyTime)
        parcel.writeString(tradeId)
        parcel.writeString(ticketId)
        parcel.writeValue(isTimeOutDisable)
    }

    /**
     * Zero, because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling, and tickets reuses it for nested entries.
     */
    companion object CREATOR : Parcelable.Creator<MemberCardModel> {
        override fun createFromParcel(parcel: Parcel): MemberCardModel {
            return MemberCardModel(parcel)
        }

        /**
         * Returns an array of nulls with the requested size, as Parcelable arrays expect.
         */
        override fun newArray(size: Int): Array<MemberCardModel?> {
            return arrayOfNulls(size)
        }
    }


}
