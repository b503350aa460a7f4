/*
 * A member card that Gson fills from server JSON by the SerializedName keys and that Android
 * passes between components as a Parcelable. writeToParcel and createFromParcel must list the
 * fields in the same order, because readValue returns values in the order they were written. A new
 * field has to go in at the same position in both places.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** 一张会员卡：开卡、充值和结账之间传递 */
class CardModel : Parcelable {
    /**
     * Gson fills fields by these keys; a key missing from the JSON leaves its field null.
     */
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("CardNo")
    var cardNo: String? = null

    @SerializedName("CardTypeId")
    var cardTypeId: String? = null

    @SerializedName("CardTypeName")
    var cardTypeName: String? = null

    @SerializedName("MemberName")
    var memberName: String? = null

    @SerializedName("MemberPhone")
    var memberPhone: String? = null

    /**
     * The money and count fields are boxed and nullable, so an absent value stays distinct from 0.
     */
    @SerializedName("Balance")
    var balance: Double? = null

    @SerializedName("Donate")
    var donate: Double? = null

    @SerializedName("FirstMinCharge")
    var firstMinCharge: Double? = null

    @SerializedName("CardPing")
    var cardPing: String? = null

    @SerializedName("CupId")
    var cupId: String? = null

    @SerializedName("BirthDay")
    var birthDay: String? = null

    @SerializedName("Sex")
    var sex: Int? = null

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("ExpireTime")
    var expireTime: String? = null

    @SerializedName("IsOverdue")
    var isOverdue: Boolean? = null

    @SerializedName("Overdue")
    var overdue: Double? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("OrgName")
    var orgName: String? = null

    @SerializedName("CardTicketListCount")
    var cardTicketListCount: Int? = null

    @SerializedName("CardCouponListCount")
    var cardCouponListCount: Int? = null

    /**
     * writeValue stores a type tag before each value, so a null reads back as null and each number
     * keeps its boxed type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every field goes through writeValue, so nulls survive the round trip.
        listOf<Any?>(id, cardNo, cardTypeId, cardTypeName, memberName, memberPhone, balance, donate, firstMinCharge, cardPing, cupId, birthDay, sex, password, expireTime, isOverdue, overdue, orgId, orgName, cardTicketListCount, cardCouponListCount).forEach { parcel.writeValue(it) }
    }

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CardModel> {
        override fun createFromParcel(parcel: Parcel) = CardModel().apply {
            // readValue needs the loader only for class-based values; every field here is a
            // String, Double, Int or Boolean.
            val loader = CardModel::class.java.classLoader
            // Each cast relies on the write order; if the order shifts, a read such as an Int
            // taken as String? throws ClassCastException.
            id = parcel.readValue(loader) as String?
            cardNo = parcel.readValue(loader) as String?
            cardTypeId = parcel.readValue(loader) as String?
            cardTypeName = parcel.readValue(loader) as String?
            memberName = parcel.readValue(loader) as String?
            memberPhone = parcel.readValue(loader) as String?
            balance = parcel.readValue(loader) as Double?
            donate = parcel.readValue(loader) as Double?
            firstMinCharge = parcel.readValue(loader) as Double?
            cardPing = parcel.readValue(loader) as String?
            cupId = parcel.readValue(loader) as String?
            birthDay = parcel.readValue(loader) as String?
            sex = parcel.readValue(loader) as Int?
            password = parcel.readValue(loader) as String?
            expireTime = parcel.readValue(loader) as String?
            isOverdue = parcel.readValue(loader) as Boolean?
            overdue = parcel.readValue(loader) as Double?
            orgId = parcel.readValue(loader) as String?
            orgName = parcel.readValue(loader) as String?
            cardTicketListCount = parcel.readValue(loader) as Int?
            cardCouponListCount = parcel.readValue(loader) as Int?
        }

        /**
         * The array is created with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<CardModel>(size)
    }
}
