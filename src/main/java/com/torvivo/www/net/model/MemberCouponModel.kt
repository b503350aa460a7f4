/*
 * Holds one member coupon or card record parsed by Gson, together with client-only list state that
 * has no JSON name: selected count, item type, child count and expanded flag. The same object is a
 * multi-item list entry and a Parcelable. The Parcel constructor reads every field, the
 * JSON-mapped ones first and then the local state, in exactly the order writeToParcel writes them.
 * isExpired is derived from expireTime each time it is read.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.parseDate
import java.util.Date

//会员卡券

class MemberCouponModel() : MultiItemEntity,Parcelable {
    /**
     * Not in the JSON; it is a var so callers can set the row type, and it is carried through the
     * parcel.
     */
    override var itemType = 0 //订单类型转换的
    /**
     * Starts at 1 and is parcelled, so a selection made on one screen survives being passed to
     * another.
     */
    var count = 1           //选中数量
    @SerializedName(value = "Id")
    var id: String? = null
    @SerializedName(value = "Name")
    var name: String? = null
    @SerializedName(value = "Type")
    var type: Int? = null;
    @SerializedName(value = "TypeText")
    var typeText: String? = null
    @SerializedName(value = "Num")
    var num: Int? = null
    @SerializedName(value = "DeductionAmount")
    var deductionAmount: Double? = null
    @SerializedName(value = "ExpireType")
    var expireType: Int? = null
    @SerializedName(value = "ExpireTime")
    var expireTime: String? = null
    @SerializedName(value = "IsCors")
    var isCors: Boolean? = null
    @SerializedName(value = "IsCurrency")
    var isCurrency: Boolean? = null
    @SerializedName(value = "Price")
    var price: Double? = null
    @SerializedName(value = "Days")
    var days: Int? = null
    @SerializedName(value = "IsSelfCard")
    var isSelfCard: Boolean? = null
    @SerializedName(value = "UseNum")
    var useNum: Int? = null
    @SerializedName(value = "Items")
    var items: MutableList<PersonItem>? = null
    @SerializedName(value = "ExpireDays")
    var expireDays: Int? = null
    @SerializedName(value = "OrgName")
    var orgName: String? = null
    @SerializedName(value = "TypeName")
    var typeName: String? = null
    @SerializedName(value = "State")
    var state: Int? = null
    @SerializedName(value = "JoinItems")
    var joinItems: MutableList<String>? = null
    //充值的时候用的字段
    @SerializedName(value = "AmountLimit")
    var amountLimit: Double? = null

    var childSize = 0 // 字表个数
    var expanded = false // 是否展开

    /**
     * Re-parses expireTime on every read and compares its epoch milliseconds with the current
     * time; an expiry exactly equal to now counts as not expired.
     */
    val isExpired: Boolean
        get() = expireTimeInt < Date().time

    private val expireTimeInt: Long get() = parseDate("yyyy-MM-dd HH:mm:ss", expireTime).time


    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // readValue plus a safe cast turns a null written by writeValue back into null instead of
        // 0 or false; the same pattern is used for every boxed field below.
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        typeText = parcel.readString()
        num = parcel.readValue(Int::class.java.classLoader) as? Int
        deductionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        expireType = parcel.readValue(Int::class.java.classLoader) as? Int
        expireTime = parcel.readString()
        isCors = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isCurrency = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        price = parcel.readValue(Double::class.java.classLoader) as? Double
        days = parcel.readValue(Int::class.java.classLoader) as? Int
        isSelfCard = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        useNum = parcel.readValue(Int::class.java.classLoader) as? Int
        // Pairs with writeTypedList in writeToParcel; PersonItem.CREATOR rebuilds each element.
        items = parcel.createTypedArrayList(PersonItem.CREATOR)
        expireDays = parcel.readValue(Int::class.java.classLoader) as? Int
        orgName = parcel.readString()
        typeName = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        joinItems = parcel.createStringArrayList()
        amountLimit = parcel.readValue(Double::class.java.classLoader) as? Double
        // Local state follows the JSON fields; these four reads must stay in the same order as the
        // last four writes.
        count = parcel.readInt()
        itemType = parcel.readInt()
        childSize = parcel.readInt()
        // expanded travels as a single byte, 1 for true and 0 for false.
        expanded = parcel.readByte() != 0.toByte()
    }

    /**
     * Changing the order or the set of fields here without the same change in the Parcel
     * constructor shifts every later read into the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeValue(type)
        parcel.writeString(typeText)
        parcel.writeValue(num)
        parcel.writeValue(deductionAmount)
        parcel.writeValue(expireType)
        parcel.writeString(expireTime)
        parcel.writeValue(isCors)
        parcel.writeValue(isCurrency)
        parcel.writeValue(price)
        parcel.writeValue(days)
        parcel.writeValue(isSelfCard)
        parcel.writeValue(useNum)
        parcel.writeTypedList(items)
        parcel.writeValue(expireDays)
        parcel.writeString(orgName)
        parcel.writeString(typeName)
        parcel.writeValue(state)
        parcel.writeStringList(joinItems)
        parcel.writeValue(amountLimit)
        parcel.writeInt(count)
        parcel.writeInt(itemType)
        parcel.writeInt(childSize)
        parcel.writeByte(if (expanded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android finds a Parcelable's factory through that static field.
     */
    companion object CREATOR : Parcelable.Creator<MemberCouponModel> {
        override fun createFromParcel(parcel: Parcel): MemberCouponModel {
            return MemberCouponModel(parcel)
        }

        override fun newArray(size: Int): Array<MemberCouponModel?> {
            return arrayOfNulls(size)
        }
    }
}
