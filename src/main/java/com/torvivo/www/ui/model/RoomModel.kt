/*
 * Holds one room record read from JSON, using the keys named in the SerializedName annotations,
 * and also serves as a checkable, typed row for a multi-type list adapter. Gson fills the nullable
 * fields. The Parcel constructor and writeToParcel copy those fields one by one in a single fixed
 * order, and the nested RoomTech does the same for each entry of roomTechList. Only the JSON
 * fields and checked pass through a Parcel, so the item type, expanded and roomListSize come back
 * at their defaults. A new field must be written and read at the same position in both methods.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

class RoomModel() : Parcelable, ItemCheckable,MultiItemEntity {
    override var checked: Boolean = false
    /**
     * Backing store for itemType, which the adapter uses to choose a row layout. It is never
     * parcelled, so every new or unparcelled instance starts at 0.
     */
    private var type: Int = 0
    override val itemType: Int get() {
        return type
    }
    /**
     * itemType is a read-only val from MultiItemEntity, so this setter is the only way to change
     * the type. It must be called before the item reaches the adapter if a type other than 0 is
     * wanted.
     */
    public fun setItemType(type: Int) {
        this.type = type
    }
    /*是否展开收起*/
    var expanded = true
    var roomListSize: Int = 0  //一个分类中的数据条数
    /**
     * Each annotation names the JSON key Gson maps to the property below it. Nullable types let a
     * missing key stay null instead of becoming 0 or false.
     */
    @SerializedName("AlreadyNum")
    var alreadyNum: Int? = null
    @SerializedName("BedCount")
    var bedCount: Int? = null
    @SerializedName("BedName")
    var bedName: String? = null
    @SerializedName("CCode")
    var cCode: String? = null
    @SerializedName("CName")
    var cName: String? = null
    @SerializedName("DispatchNum")
    var dispatchNum: Int? = null
    @SerializedName("FloorId")
    var floorId: String? = null
    @SerializedName("FloorName")
    var floorName: String? = null
    @SerializedName("HandCardCodeList")
    var handCardCodeList: List<String>? = null
    @SerializedName("IsLackTech")
    var isLackTech: Boolean? = null
    @SerializedName("IsLink")
    var isLink: Boolean? = null
    @SerializedName("LinkName")
    var linkName: String? = null
    @SerializedName("IsNeedHandCardToOpenRoom")
    var isNeedHandCardToOpenRoom: Boolean? = null
    @SerializedName("IsNight")
    var isNight: Boolean? = null
    @SerializedName("IsSettle")
    var isSettle: Boolean? = null
    @SerializedName("LinkRoomCode")
    var linkRoomCode: String? = null
    @SerializedName("OpenTime")
    var openTime: String? = null
    @SerializedName("Port")
    var port: String? = null
    @SerializedName("RestTime")
    var restTime: Int? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    @SerializedName("RoomId")
    var roomId: String? = null
    @SerializedName("RoomName")
    var roomName: String? = null
    @SerializedName("RoomState")
    var roomState: Int? = null
    @SerializedName("RoomStateName")
    var roomStateName: String? = null
    @SerializedName("RoomTechList")
    var roomTechList: List<RoomTech>? = null
    @SerializedName("RoomTypeId")
    var roomTypeId: String? = null
    @SerializedName("RoomTypeName")
    var roomTypeName: String? = null
    @SerializedName("StartDirtyTime")
    var startDirtyTime: String? = null
    @SerializedName("StartSettleTime")
    var startSettleTime: String? = null
    @SerializedName("TmpShowClockTime")
    var tmpShowClockTime: String? = null
    @SerializedName("TotalConsume")
    var totalConsume: Double? = null
    @SerializedName("TotalNum")
    var totalNum: Int? = null
    @SerializedName("TriggerCallTime")
    var triggerCallTime: String? = null
    @SerializedName("TriggerTime")
    var triggerTime: String? = null
    @SerializedName("UnClockingNum")
    var unClockingNum: Int? = null
    @SerializedName("UnDispatchNum")
    var unDispatchNum: Int? = null
    @SerializedName("WaitSettleTime")
    var waitSettleTime: Int? = null
    @SerializedName("Equipment")
    var equipment: String? = null
    @SerializedName("Ip")
    var ip: String? = null
    @SerializedName("MaxRemainTime")
    var maxRemainTime: Int? = null
    @SerializedName("ShowTime")
    var showTime: Int? = null
    @SerializedName("LeaveMessage")
    var leaveMessage: String? = null
    @SerializedName("LinkId")
    var linkId: String? = null
    @SerializedName("WaitRemainTime")
    var waitRemainTime: Int? = null
    /**
     * The property name differs from the key here: JSON "Sort" lands in roomTypeSort, while
     * "RoomSort" goes to roomSort.
     */
    @SerializedName("Sort")
    var roomTypeSort: Int? = null
    @SerializedName("RoomSort")
    var roomSort: Int? = null
    @SerializedName("RoomCards")
    var roomCards: List<RoomCard>? = null

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so a skipped or swapped step shifts every later read onto the wrong field. Nullable
     * numbers and booleans go through readValue, which returns the boxed value or null. The `as?
     * Int` or `as? Boolean` then turns anything of another type into null.
     */
    constructor(parcel: Parcel) : this() {
        alreadyNum = parcel.readValue(Int::class.java.classLoader) as? Int
        bedCount = parcel.readValue(Int::class.java.classLoader) as? Int
        bedName = parcel.readString()
        cCode = parcel.readString()
        cName = parcel.readString()
        dispatchNum = parcel.readValue(Int::class.java.classLoader) as? Int
        floorId = parcel.readString()
        floorName = parcel.readString()
        // Pairs with writeStringList. A list written as null reads back as null, not as an empty
        // list.
        handCardCodeList = parcel.createStringArrayList()
        isLackTech = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isLink = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        linkName = parcel.readString()
        isNeedHandCardToOpenRoom = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isNight = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isSettle = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        linkRoomCode = parcel.readString()
        openTime = parcel.readString()
        port = parcel.readString()
        restTime = parcel.readValue(Int::class.java.classLoader) as? Int
        roomCode = parcel.readString()
        roomId = parcel.readString()
        roomName = parcel.readString()
        roomState = parcel.readValue(Int::class.java.classLoader) as? Int
        roomStateName = parcel.readString()
        // RoomTech here is its companion CREATOR, which builds each element. Together with
        // writeTypedList this keeps a null list null and an empty list empty.
        roomTechList = parcel.createTypedArrayList(RoomTech)
        roomTypeId = parcel.readString()
        roomTypeName = parcel.readString()
        startDirtyTime = parcel.readString()
        startSettleTime = parcel.readString()
        tmpShowClockTime = parcel.readString()
        totalConsume = parcel.readValue(Double::class.java.classLoader) as? Double
        totalNum = parcel.readValue(Int::class.java.classLoader) as? Int
        triggerCallTime = parcel.readString()
        triggerTime = parcel.readString()
        unClockingNum = parcel.readValue(Int::class.java.classLoader) as? Int
        unDispatchNum = parcel.readValue(Int::class.java.classLoader) as? Int
        waitSettleTime = parcel.readValue(Int::class.java.classLoader) as? Int
        equipment = parcel.readString()
        ip = parcel.readString()
        maxRemainTime = parcel.readValue(Int::class.java.classLoader) as? Int
        showTime = parcel.readValue(Int::class.java.classLoader) as? Int
        leaveMessage = parcel.readString()
        linkId = parcel.readString()
        waitRemainTime = parcel.readValue(Int::class.java.classLoader) as? Int
        roomTypeSort = parcel.readValue(Int::class.java.classLoader) as? Int
        roomSort = parcel.readValue(Int::class.java.classLoader) as? Int
        // Read as a single byte: 1 gives true, 0 gives false. It sits between roomSort and
        // roomCards in both methods, and moving it in only one method would corrupt roomCards.
        checked = parcel.readByte() != 0.toByte()
        // RoomCard is passed as the creator for the elements, in the same way as RoomTech above.
        roomCards = parcel.createTypedArrayList(RoomCard)
    }

    /**
     * writeValue writes a type tag followed by the value, or a null tag, which is how the nullable
     * Int, Boolean and Double fields keep their nulls. writeString also accepts null. flags is not
     * used. type, expanded and roomListSize are not written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(alreadyNum)
        parcel.writeValue(bedCount)
        parcel.writeString(bedName)
        parcel.writeString(cCode)
        parcel.writeString(cName)
        parcel.writeValue(dispatchNum)
        parcel.writeString(floorId)
        parcel.writeString(floorName)
        parcel.writeStringList(handCardCodeList)
        parcel.writeValue(isLackTech)
        parcel.writeValue(isLink)
        parcel.writeString(linkName)
        parcel.writeValue(isNeedHandCardToOpenRoom)
        parcel.writeValue(isNight)
        parcel.writeValue(isSettle)
        parcel.writeString(linkRoomCode)
        parcel.writeString(openTime)
        parcel.writeString(port)
        parcel.writeValue(restTime)
        parcel.writeString(roomCode)
        parcel.writeString(roomId)
        parcel.writeString(roomName)
        parcel.writeValue(roomState)
        parcel.writeString(roomStateName)
        parcel.writeTypedList(roomTechList)
        parcel.writeString(roomTypeId)
        parcel.writeString(roomTypeName)
        parcel.writeString(startDirtyTime)
        parcel.writeString(startSettleTime)
        parcel.writeString(tmpShowClockTime)
        parcel.writeValue(totalConsume)
        parcel.writeValue(totalNum)
        parcel.writeString(triggerCallTime)
        parcel.writeString(triggerTime)
        parcel.writeValue(unClockingNum)
        parcel.writeValue(unDispatchNum)
        parcel.writeValue(waitSettleTime)
        parcel.writeString(equipment)
        parcel.writeString(ip)
        parcel.writeValue(maxRemainTime)
        parcel.writeValue(showTime)
        parcel.writeString(leaveMessage)
        parcel.writeString(linkId)
        parcel.writeValue(waitRemainTime)
        parcel.writeValue(roomTypeSort)
        parcel.writeValue(roomSort)
        // Written as 1 or 0 because Parcel has no writer for a single Boolean that works on every
        // API level. The Parcel constructor reads it back with readByte at the same position.
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeTypedList(roomCards)

    }

    /**
     * Returns 0 because the written contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
    //RoomTech
     class RoomTech() : Parcelable{
         @SerializedName("UnClockOrWait")
         var unClockOrWait: Boolean? = null
         @SerializedName("ConsumeState")
         var consumeState: Int? = null
         @SerializedName("Duration")
         var duration: Int? = null
         @SerializedName("Remark")
         var remark: String? = null
         @SerializedName("TechCode")
         var techCode: String? = null
         @SerializedName("UnDispatchNum")
         var unDispatchNum: Int? = null
         @SerializedName("UnDispatchNum_Sex0")
         var unDispatchNumSex0: Int? = null
         @SerializedName("UnDispatchNum_Sex1")
         var unDispatchNumSex1: Int? = null
         @SerializedName("UnDispatchNum_Sex2")
         var unDispatchNumSex2: Int? = null
         @SerializedName("ConsumeDuration")
         var consumeDuration: Int? = null

        /**
         * unClockOrWait is declared first but read last, matching its last place in writeToParcel.
         * The parcel order follows these two methods, not the order in which the properties are
         * declared.
         */
        constructor(parcel: Parcel) : this() {
            consumeState = parcel.readValue(Int::class.java.classLoader) as? Int
            duration = parcel.readValue(Int::class.java.classLoader) as? Int
            remark = parcel.readString()
            techCode = parcel.readString()
            unDispatchNum = parcel.readValue(Int::class.java.classLoader) as? Int
            unDispatchNumSex0 = parcel.readValue(Int::class.java.classLoader) as? Int
            unDispatchNumSex1 = parcel.readValue(Int::class.java.classLoader) as? Int
            unDispatchNumSex2 = parcel.readValue(Int::class.java.classLoader) as? Int
            consumeDuration = parcel.readValue(Int::class.java.classLoader) as? Int
            unClockOrWait = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        }

        /**
         * Writes the fields in the sequence the Parcel constructor above reads them. Every field
         * here is nullable and goes through writeValue or writeString, so nulls round trip.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(consumeState)
            parcel.writeValue(duration)
            parcel.writeString(remark)
            parcel.writeString(techCode)
            parcel.writeValue(unDispatchNum)
            parcel.writeValue(unDispatchNumSex0)
            parcel.writeValue(unDispatchNumSex1)
            parcel.writeValue(unDispatchNumSex2)
            parcel.writeValue(consumeDuration)
            parcel.writeValue(unClockOrWait)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on RoomTech, which
         * Android looks up when it unparcels the class. RoomModel also passes this object to
         * createTypedArrayList.
         */
        companion object CREATOR : Parcelable.Creator<RoomTech> {
            override fun createFromParcel(parcel: Parcel): RoomTech {
                return RoomTech(parcel)
            }

            /**
             * Returns an array of nulls of the requested size. For example, size 3 gives [null,
             * null, null], which Android fills with unparcelled items.
             */
            override fun newArray(size: Int): Array<RoomTech?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Provides the static CREATOR field that Android needs to rebuild a RoomModel from a Parcel
     * through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<RoomModel> {
        override fun createFromParcel(parcel: Parcel): RoomModel {
            return RoomModel(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for Android to fill when it unparcels
         * arrays of RoomModel.
         */
        override fun newArray(size: Int): Array<RoomModel?> {
            return arrayOfNulls(size)
        }
    }

}
