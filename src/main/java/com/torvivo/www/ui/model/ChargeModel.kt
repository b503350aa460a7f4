/*
 * Holds one recharge or settlement payload. Gson maps the capitalized JSON keys onto the annotated
 * fields, and Parcelable lets the object pass between Android components. The three constructor
 * properties go into the parcel first, followed by the body fields in a fixed sequence; the parcel
 * constructor reads them back in exactly the order writeToParcel writes them. Only amount, donate
 * and ticketList sit in the primary constructor, so the generated equals, hashCode, toString and
 * copy ignore every body field, and copy() resets those fields to their defaults.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.SettleDetail

/**
 *  充值信息
 */
data class ChargeModel(
    /**
     * 收费
     */
    @SerializedName("Amount")
    var amount: Double = 0.0,
    //已优惠
    @SerializedName("Donate")
    var donate: Double = 0.0,
    @SerializedName("TicketList")
    var ticketList: List<Ticket>? = null
) : Parcelable {

    /**
     * 优惠券
     */
    @SerializedName("CouponAmount")
    var couponAmount: Float = 0f
    /**
     * Nullable Ints like this one go through writeValue and readValue, so an unset count stays
     * null after a parcel round trip instead of turning into 0.
     */
    @SerializedName("CouponNum")
    var couponNum: Int? = null
    @SerializedName("GiveAmount")
    var giveAmount: Float = 0f
    @SerializedName("GiveNum")
    var giveNum: Int? = null

    var chargeSchemeType: Int? = null
    var pay: Double = 0.0
    var salesInfo: List<SalesInfo>? = null

    var consumeList: List<ResConsumeListModel.RetData.Consume>? = null

    var discId: String? = null
    var payMoney: Double = 0.0

    var card: CardModel? = null

    /**
     * Declared mutable, but after unparceling it is a fresh list built by createStringArrayList,
     * not the instance that was written.
     */
    var handCardCodeList: MutableList<String>? = null
    var roomCodeList: MutableList<String>? = null
    var settleDetailList: List<SettleDetail>? = null
    var isCheckOutRoom: Boolean = false
    var isAA: Boolean = false
    var settleChannel: Int? = null
    var pwd: String? = null

    /**
     * Non-null with a default of 0, so it is written with a plain writeInt and can never be absent
     * in the parcel.
     */
    var type: Int = 0


    @SerializedName("CTime")
    var cTime: String? = null
    @SerializedName("CardTypeId")
    var cardTypeId: String? = null
    @SerializedName("CardTypeName")
    var cardTypeName: String? = null
    @SerializedName("DonateType")
    var donateType: Int? = null
    @SerializedName("EditType")
    var editType: Int? = null
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("LimitType")
    var limitType: Int? = null
    @SerializedName("OptCode")
    var optCode: String? = null
    @SerializedName("OptTime")
    var optTime: String? = null
    @SerializedName("OrgId")
    var orgId: String? = null
    @SerializedName("SchemeName")
    var schemeName: String? = null
    @SerializedName("State")
    var state: Int? = null
    @SerializedName("TicketAmount")
    var ticketAmount: Float = 0f
    @SerializedName("TicketNum")
    var ticketNum: Int? = null
    var typePay : Int? = null
    var typeOpt : Int? = null
    var paymentId : String? = null

    /**
     * Rebuilds the object from a parcel filled by writeToParcel. Each read must match the type and
     * position of its write, so a new field has to go in at the same place in both methods, or
     * every later value is read from the wrong offset.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.createTypedArrayList(Ticket.CREATOR)
    ) {
        cTime = parcel.readString()
        cardTypeId = parcel.readString()
        cardTypeName = parcel.readString()
        couponAmount = parcel.readFloat()
        // readValue returns null when writeValue stored null, and as? Int turns any non-Int value
        // into null instead of throwing.
        couponNum = parcel.readValue(Int::class.java.classLoader) as? Int
        donateType = parcel.readValue(Int::class.java.classLoader) as? Int
        editType = parcel.readValue(Int::class.java.classLoader) as? Int
        giveAmount = parcel.readFloat()
        giveNum = parcel.readValue(Int::class.java.classLoader) as? Int
        id = parcel.readString()
        limitType = parcel.readValue(Int::class.java.classLoader) as? Int
        optCode = parcel.readString()
        optTime = parcel.readString()
        orgId = parcel.readString()
        schemeName = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        ticketAmount = parcel.readFloat()
        ticketNum = parcel.readValue(Int::class.java.classLoader) as? Int
        typePay = parcel.readValue(Int::class.java.classLoader) as? Int
        typeOpt = parcel.readValue(Int::class.java.classLoader) as? Int
        paymentId = parcel.readString()
        // A null card was written as a null class name and reads back as null.
        card = parcel.readParcelable(CardModel::class.java.classLoader)
        chargeSchemeType = parcel.readValue(Int::class.java.classLoader) as? Int
        pay = parcel.readDouble()
        // writeTypedList records a null list as length -1, so a null list comes back as null
        // rather than an empty list.
        salesInfo = parcel.createTypedArrayList(SalesInfo.CREATOR)
        consumeList = parcel.createTypedArrayList(ResConsumeListModel.RetData.Consume.CREATOR)
        discId = parcel.readString()
        payMoney = parcel.readDouble()
        handCardCodeList = parcel.createStringArrayList()
        roomCodeList = parcel.createStringArrayList()
        settleDetailList = parcel.createTypedArrayList(SettleDetail.CREATOR)
        // Booleans travel as one byte, and any non-zero byte reads as true.
        isCheckOutRoom = parcel.readByte() != 0.toByte()
        isAA = parcel.readByte() != 0.toByte()
        settleChannel = parcel.readValue(Int::class.java.classLoader) as? Int
        pwd = parcel.readString()
        type = parcel.readInt()
    }

    /**
     * Appends without mutating: each call replaces settleDetailList with a new list, so a
     * reference taken earlier does not see the new entry. For example, null becomes [sd], and [a]
     * becomes [a, sd].
     */
    fun addSettleDetail(sd: SettleDetail) {
        settleDetailList = if (settleDetailList == null) listOf(sd) else settleDetailList?.plus(sd)
    }

    /**
     * Writes fields in the order the parcel constructor reads them. Nullable Ints use writeValue
     * to keep null distinct from 0, while non-null Float, Double and Int fields use fixed-size
     * writes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeDouble(donate)
        parcel.writeTypedList(ticketList)
        parcel.writeString(cTime)
        parcel.writeString(cardTypeId)
        parcel.writeString(cardTypeName)
        parcel.writeFloat(couponAmount)
        parcel.writeValue(couponNum)
        parcel.writeValue(donateType)
        parcel.writeValue(editType)
        parcel.writeFloat(giveAmount)
        parcel.writeValue(giveNum)
        parcel.writeString(id)
        parcel.writeValue(limitType)
        parcel.writeString(optCode)
        parcel.writeString(optTime)
        parcel.writeString(orgId)
        parcel.writeString(schemeName)
        parcel.writeValue(state)
        parcel.writeFloat(ticketAmount)
        parcel.writeValue(ticketNum)
        parcel.writeValue(typePay)
        parcel.writeValue(typeOpt)
        parcel.writeString(paymentId)
        parcel.writeParcelable(card, flags)
        parcel.writeValue(chargeSchemeType)
        parcel.writeDouble(pay)
        parcel.writeTypedList(salesInfo)
        parcel.writeTypedList(consumeList)
        parcel.writeString(discId)
        parcel.writeDouble(payMoney)
        parcel.writeStringList(handCardCodeList)
        parcel.writeStringList(roomCodeList)
        parcel.writeTypedList(settleDetailList)
        parcel.writeByte(if (isCheckOutRoom) 1 else 0)
        parcel.writeByte(if (isAA) 1 else 0)
        parcel.writeValue(settleChannel)
        parcel.writeString(pwd)
        parcel.writeInt(type)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static CREATOR field when it unparcels a
     * ChargeModel, whether directly or inside typed lists.
     */
    companion object CREATOR : Parcelable.Creator<ChargeModel> {
        override fun createFromParcel(parcel: Parcel): ChargeModel {
            return ChargeModel(parcel)
        }

        /**
         * Every slot starts null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<ChargeModel?> {
            return arrayOfNulls(size)
        }
    }
}
