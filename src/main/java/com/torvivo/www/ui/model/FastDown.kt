/*
 * Holds one service record parsed from JSON by Gson via the SerializedName keys, and moves it
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the same fields in the same order, because a Parcel has no field names and is read back strictly
 * in sequence. Nullable numbers use writeValue and readValue so that a null survives the round
 * trip. The sexImg property turns the numeric sex code into a mipmap icon for display.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.net.model.ResTechModel

class FastDown() : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        className = parcel.readString()
        classNameAbbr = parcel.readString()
        consumeId = parcel.readString()
        // writeValue stored a type tag with the Int, or a null tag, so readValue gives back either
        // an Int or null, and the safe cast keeps a null as null instead of throwing.
        countDown = parcel.readValue(Int::class.java.classLoader) as? Int
        // Pairs with writeTypedList below and rebuilds each element through ResTechModel.DoItem
        // used as the element creator.
        doItemList = parcel.createTypedArrayList(ResTechModel.DoItem)
        itemId = parcel.readString()
        itemName = parcel.readString()
        otherTime = parcel.readValue(Int::class.java.classLoader) as? Int
        personItemList = parcel.createStringArrayList()
        personState = parcel.readValue(Int::class.java.classLoader) as? Int
        postId = parcel.readString()
        postName = parcel.readString()
        roomCode = parcel.readString()
        settleId = parcel.readString()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        techCode = parcel.readString()
        techId = parcel.readString()
        totalTime = parcel.readValue(Int::class.java.classLoader) as? Int
        // The Boolean is stored as a single byte, 1 for true and 0 for false, so any non-zero byte
        // reads back as true.
        isAppointment = parcel.readByte() != 0.toByte()
        isCircleCard = parcel.readInt()
    }

    /**
     * ClassName
     */
    @SerializedName("ClassName")
    var className: String? = null

    /**
     * ClassNameAbbr
     */
    @SerializedName("ClassNameAbbr")
    var classNameAbbr: String? = null

    /**
     * ConsumeId
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * CountDown
     */
    @SerializedName("CountDown")
    var countDown: Int? = null

    /**
     * DoItemList
     */
    @SerializedName("DoItemList")
    var doItemList: List<ResTechModel.DoItem>? = null

    /**
     * ItemId
     */
    @SerializedName("ItemId")
    var itemId: String? = null

    /**
     * ItemName
     */
    @SerializedName("ItemName")
    var itemName: String? = null

    /**
     * OtherTime
     */
    @SerializedName("OtherTime")
    var otherTime: Int? = null

    /**
     * PersonItemList
     */
    @SerializedName("PersonItemList")
    var personItemList: List<String>? = null

    /**
     * PersonState
     */
    @SerializedName("PersonState")
    var personState: Int? = null

    /**
     * PostId
     */
    @SerializedName("PostId")
    var postId: String? = null

    /**
     * PostName
     */
    @SerializedName("PostName")
    var postName: String? = null

    /**
     * RoomCode
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null

    /**
     * SettleId
     */
    @SerializedName("SettleId")
    var settleId: String? = null

    /**
     * Sex
     */
    @SerializedName("Sex")
    var sex: Int? = null

    /**
     * Chooses the icon from sex: 0 gives female, 1 gives male and 3 gives the child icon, while
     * any other value, including null or 2, falls through to male.
     */
    val sexImg: Int
        get() =
            when (sex) {
                0 -> R.mipmap.icon_sex_female
                1 -> R.mipmap.icon_sex_male
                3 -> R.mipmap.icon_sex_child_1
                else -> R.mipmap.icon_sex_male
            }

    /**
     * TechCode
     */
    @SerializedName("TechCode")
    var techCode: String? = null

    /**
     * TechId
     */
    @SerializedName("TechId")
    var techId: String? = null

    /**
     * TotalTime
     */
    @SerializedName("TotalTime")
    var totalTime: Int? = null

    /**
     * IsAppointment
     */
    @SerializedName("IsAppointment")
    var isAppointment: Boolean = false

    /**
     * IsCircleCard
     */
    @SerializedName("IsCircleCard")
    var isCircleCard: Int = 0

    /**
     * Android looks up the static field named CREATOR to rebuild instances, and naming the
     * companion CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<FastDown> {
        override fun createFromParcel(parcel: Parcel): FastDown {
            return FastDown(parcel)
        }

        override fun newArray(size: Int): Array<FastDown?> {
            // The framework fills these null slots when it unparcels an array of these records.
            return arrayOfNulls(size)
        }
    }

    /**
     * This order defines the parcel layout that the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeString(classNameAbbr)
        parcel.writeString(consumeId)
        parcel.writeValue(countDown)
        parcel.writeTypedList(doItemList)
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeValue(otherTime)
        parcel.writeStringList(personItemList)
        parcel.writeValue(personState)
        parcel.writeString(postId)
        parcel.writeString(postName)
        parcel.writeString(roomCode)
        parcel.writeString(settleId)
        parcel.writeValue(sex)
        parcel.writeString(techCode)
        parcel.writeString(techId)
        parcel.writeValue(totalTime)
        // Written as a byte to match readByte in the parcel constructor.
        parcel.writeByte(if (isAppointment) 1 else 0)
        parcel.writeInt(isCircleCard)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
