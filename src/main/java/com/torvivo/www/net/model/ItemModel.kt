/*
 * Models one item entry that Gson parses from JSON, that a multi-type list adapter shows, and that
 * Android passes between components as a Parcelable. itemType turns category into a view type.
 * copy makes an independent duplicate through a JSON round trip. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.GSON

class ItemModel : MultiItemEntity, Parcelable{
    /**
     * Category 3 gives view type 1; every other category, null included, gives 0. For example,
     * category 2 gives 0.
     */
    override val itemType: Int
        get() {
            if (category == 3){
                return 1
            }
            return 0
        }
    @SerializedName("ItemId")
    var itemId: String? = null
    @SerializedName("ItemName")
    var itemName: String? = null
    @SerializedName("ItemCode")
    var itemCode: String? = null
    @SerializedName("ConsumeId")
    var consumeId: String? = null
    @SerializedName("Count")
    var count: Int? = null
    @SerializedName("Category")
    var category: Int? = null
    @SerializedName("ClockType")
    var clockType: Int? = null
    @SerializedName("TechId")
    var techId: String? = null
    @SerializedName("ItemPrice")
    var itemPrice: String? = null
    @SerializedName("ItemNum")
    var itemNum: Int? = null

    var techCode: String? = null

    var techName: String? = null

    var giftCode: String? = null

    @SerializedName("Sex")
    var sex: Int? = null
    /**
     * This is non-null with default false. When the IsForceChange key is missing, it stays false,
     * because Gson builds the object through the no-arg constructor.
     */
    @SerializedName("IsForceChange")
    var isForce: Boolean = false

    constructor()

    fun copy(): ItemModel {
        return GSON.fromJson(GSON.toJson(this), ItemModel::class.java)
    }

    constructor(parcel: Parcel) : this() {
        itemId = parcel.readString()
        itemName = parcel.readString()
        itemCode = parcel.readString()
        consumeId = parcel.readString()
        // readValue restores a null as well as a number, so nullable Ints survive the trip; as?
        // turns any non-Int into null.
        count = parcel.readValue(Int::class.java.classLoader) as? Int
        itemNum = parcel.readValue(Int::class.java.classLoader) as? Int
        itemPrice = parcel.readString()
        category = parcel.readValue(Int::class.java.classLoader) as? Int
        clockType = parcel.readValue(Int::class.java.classLoader) as? Int
        techId = parcel.readString()
        techCode = parcel.readString()
        techName = parcel.readString()
        // The Boolean travels as one byte, with 1 for true and 0 for false.
        isForce = parcel.readByte() != 0.toByte()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        giftCode = parcel.readString()
    }

    /**
     * The write order must mirror the Parcel constructor. A new field has to be written and read
     * at the same position in both, or every later field shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(itemCode)
        parcel.writeString(consumeId)
        parcel.writeValue(count)
        parcel.writeValue(itemNum)
        parcel.writeString(itemPrice)
        parcel.writeValue(category)
        parcel.writeValue(clockType)
        parcel.writeString(techId)
        parcel.writeString(techCode)
        parcel.writeString(techName)
        parcel.writeByte(if (isForce) 1 else 0)
        parcel.writeValue(sex)
        parcel.writeString(giftCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android can find the creator. newArray returns an
     * array filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<ItemModel> {
        override fun createFromParcel(parcel: Parcel): ItemModel {
            return ItemModel(parcel)
        }

        override fun newArray(size: Int): Array<ItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
