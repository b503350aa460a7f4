/*
 * Holds a server reply that Gson fills from the JSON keys named in each @SerializedName: RetData
 * carries five lists, and Exception carries the fields of an error object. DelayUp, DoItem,
 * FreeTech and WaitTech also implement Parcelable, so a single record can be written to a Parcel
 * and rebuilt from it. Each parcel constructor reads values in exactly the order its writeToParcel
 * writes them. A Parcel is positional, so the read side and the write side of a class must always
 * change together.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.FastDown
import com.torvivo.www.ui.model.FastOut

/**
 * Adds only the two top-level keys RetData and Exception to whatever ResBaseModel declares.
 */
class ResTechModel : ResBaseModel() {
    /**
     * Null when the JSON has no RetData key or sets it to null, so readers must check it before
     * reaching the lists.
     */
    @SerializedName("RetData")
    val retData: RetData? = null

    /**
     * This is the nested class below, not kotlin.Exception: inside ResTechModel the simple name
     * resolves to the nested type, and because it does not extend Throwable it can never be
     * thrown.
     */
    @SerializedName("Exception")
    val exception: Exception? = null

    class Exception {
        @SerializedName("ClassName")
        val className: String? = null

        /**
         * Typed Any? so Gson accepts whatever shape arrives: a JSON string becomes String, a
         * number becomes Double, an object becomes a map, an array becomes a list, and null stays
         * null.
         */
        @SerializedName("Message")
        val message: Any? = null

        @SerializedName("Data")
        val data: Any? = null

        @SerializedName("InnerException")
        val innerException: Any? = null

        @SerializedName("HelpURL")
        val helpURL: String? = null

        @SerializedName("StackTraceString")
        val stackTraceString: Any? = null

        @SerializedName("RemoteStackTraceString")
        val remoteStackTraceString: Any? = null

        @SerializedName("RemoteStackIndex")
        val remoteStackIndex: Int? = null

        @SerializedName("ExceptionMethod")
        val exceptionMethod: Any? = null

        @SerializedName("HResult")
        val hResult: Int? = null

        @SerializedName("Source")
        val source: String? = null

        @SerializedName("WatsonBuckets")
        val watsonBuckets: Any? = null
    }

    /**
     * Each list is nullable on its own: a missing key leaves null, while an empty JSON array gives
     * an empty list, so callers must handle both cases.
     */
    class RetData {
        @SerializedName("DelayUpList")
        val delayUpList: List<DelayUp>? = null

        @SerializedName("WaitTechList")
        val waitTechList: List<WaitTech>? = null

        @SerializedName("FastDownList")
        val fastDownList: List<FastDown>? = null

        @SerializedName("FastOutList")
        val fastOutList: List<FastOut>? = null

        @SerializedName("FreeTechList")
        val freeTechList: List<FreeTech>? = null
    }

    /**
     * The no-argument primary constructor lets Gson create the object and lets the Parcel
     * constructor call this() before assigning every var one by one.
     */
    class DelayUp() :
        Parcelable {
        @SerializedName("ClockType")
        var clockType: Int? = null

        @SerializedName("ConsumeId")
        var consumeId: String? = null

        @SerializedName("Duration")
        var duration: Int? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("PersonItemList")
        var personItemList: List<String>? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("SalesCode")
        var salesCode: String? = null

        @SerializedName("SalesName")
        var salesName: String? = null

        @SerializedName("SettleId")
        var settleId: String? = null

        @SerializedName("Sex")
        var sex: Int? = null

        @SerializedName("TechCode")
        var techCode: String? = null

        @SerializedName("TechId")
        var techId: String? = null

        @SerializedName("WaitTime")
        var waitTime: Int? = null

        constructor(parcel: Parcel) : this() {
            // Pairing readValue with writeValue keeps a null Int as null, which readInt could not
            // do, and as? Int yields null instead of throwing if the stored value is not an Int.
            clockType = parcel.readValue(Int::class.java.classLoader) as? Int
            consumeId = parcel.readString()
            duration = parcel.readValue(Int::class.java.classLoader) as? Int
            itemId = parcel.readString()
            itemName = parcel.readString()
            // Reads back what writeStringList wrote: a null list is stored with a length of -1 and
            // returns as null, while an empty list returns as an empty ArrayList.
            personItemList = parcel.createStringArrayList()
            roomCode = parcel.readString()
            salesCode = parcel.readString()
            salesName = parcel.readString()
            settleId = parcel.readString()
            sex = parcel.readValue(Int::class.java.classLoader) as? Int
            techCode = parcel.readString()
            techId = parcel.readString()
            waitTime = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        /**
         * Writes fourteen values, from clockType first to waitTime last, mirroring the Parcel
         * constructor. Adding or moving a field on only one side shifts every later read onto the
         * wrong value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(clockType)
            parcel.writeString(consumeId)
            parcel.writeValue(duration)
            parcel.writeString(itemId)
            parcel.writeString(itemName)
            parcel.writeStringList(personItemList)
            parcel.writeString(roomCode)
            parcel.writeString(salesCode)
            parcel.writeString(salesName)
            parcel.writeString(settleId)
            parcel.writeValue(sex)
            parcel.writeString(techCode)
            parcel.writeString(techId)
            parcel.writeValue(waitTime)
        }

        /**
         * 0 because none of the fields holds a file descriptor; the other classes return 0 for the
         * same reason.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion must be named CREATOR and implement Parcelable.Creator, because that
         * static field is what the platform looks up when it unparcels a DelayUp.
         */
        companion object CREATOR : Parcelable.Creator<DelayUp> {
            override fun createFromParcel(parcel: Parcel): DelayUp {
                return DelayUp(parcel)
            }

            /**
             * Returns an array that holds only nulls; the caller fills the slots as it reads each
             * element.
             */
            override fun newArray(size: Int): Array<DelayUp?> {
                return arrayOfNulls(size)
            }
        }
    }

    class DoItem() :
        Parcelable {
        @SerializedName("State")
        var state: Int? = null

        @SerializedName("ClockType")
        var clockType: Int? = null

        @SerializedName("DurationTime")
        var durationTime: Int? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("PersonId")
        var personId: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        /**
         * state is declared first but read last. This works because writeToParcel also writes it
         * last, and the six values go in the order clockType, durationTime, itemName, personId,
         * roomCode, state.
         */
        constructor(parcel: Parcel) : this() {
            clockType = parcel.readValue(Int::class.java.classLoader) as? Int
            durationTime = parcel.readValue(Int::class.java.classLoader) as? Int
            itemName = parcel.readString()
            personId = parcel.readString()
            roomCode = parcel.readString()
            state = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(clockType)
            parcel.writeValue(durationTime)
            parcel.writeString(itemName)
            parcel.writeString(personId)
            parcel.writeString(roomCode)
            parcel.writeValue(state)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DoItem> {
            override fun createFromParcel(parcel: Parcel): DoItem {
                return DoItem(parcel)
            }

            override fun newArray(size: Int): Array<DoItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Seven values are parcelled in declaration order. sex is the only Int, so it alone goes
     * through writeValue and readValue and can come back as null.
     */
    class FreeTech() : Parcelable {
        @SerializedName("ClassName")
        var className: String? = null

        @SerializedName("PostCode")
        var postCode: String? = null

        @SerializedName("PostId")
        var postId: String? = null

        @SerializedName("PostName")
        var postName: String? = null

        @SerializedName("Sex")
        var sex: Int? = null

        @SerializedName("TechCode")
        var techCode: String? = null

        @SerializedName("TechName")
        var techName: String? = null

        constructor(parcel: Parcel) : this() {
            className = parcel.readString()
            postCode = parcel.readString()
            postId = parcel.readString()
            postName = parcel.readString()
            sex = parcel.readValue(Int::class.java.classLoader) as? Int
            techCode = parcel.readString()
            techName = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(className)
            parcel.writeString(postCode)
            parcel.writeString(postId)
            parcel.writeString(postName)
            parcel.writeValue(sex)
            parcel.writeString(techCode)
            parcel.writeString(techName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FreeTech> {
            override fun createFromParcel(parcel: Parcel): FreeTech {
                return FreeTech(parcel)
            }

            override fun newArray(size: Int): Array<FreeTech?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the widest record here, with seventeen keys; every Int and Double goes through
     * writeValue so that a missing JSON number survives a trip through a Parcel as null.
     */
    class WaitTech() : Parcelable {
        @SerializedName("ConsumeId")
        var consumeId: String? = null

        @SerializedName("Count")
        var count: Int? = null

        @SerializedName("Duration")
        var duration: Int? = null

        @SerializedName("ExpectTechCode")
        var expectTechCode: String? = null

        @SerializedName("ExpectTechName")
        var expectTechName: String? = null

        @SerializedName("ExpectWaitTime")
        var expectWaitTime: Int? = null

        @SerializedName("IsPriority")
        var isPriority: Int? = null

        @SerializedName("ItemCategory")
        var itemCategory: Int? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("ItemTypeName")
        var itemTypeName: String? = null

        /**
         * The only Double across these models. It is read with Double's class loader and cast with
         * as? Double, so a value stored as another type reads back as null.
         */
        @SerializedName("Priority")
        var priority: Double? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("SettleId")
        var settleId: String? = null

        @SerializedName("Sex")
        var sex: Int? = null

        @SerializedName("WaitTime")
        var waitTime: Int? = null

        @SerializedName("ClockType")
        var clockType: Int? = null

        constructor(parcel: Parcel) : this() {
            consumeId = parcel.readString()
            count = parcel.readValue(Int::class.java.classLoader) as? Int
            duration = parcel.readValue(Int::class.java.classLoader) as? Int
            expectTechCode = parcel.readString()
            expectTechName = parcel.readString()
            expectWaitTime = parcel.readValue(Int::class.java.classLoader) as? Int
            isPriority = parcel.readValue(Int::class.java.classLoader) as? Int
            itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
            itemId = parcel.readString()
            itemName = parcel.readString()
            itemTypeName = parcel.readString()
            // The read order must match writeToParcel: priority is the twelfth value on both
            // sides, between itemTypeName and roomCode.
            priority = parcel.readValue(Double::class.java.classLoader) as? Double
            roomCode = parcel.readString()
            settleId = parcel.readString()
            sex = parcel.readValue(Int::class.java.classLoader) as? Int
            waitTime = parcel.readValue(Int::class.java.classLoader) as? Int
            // clockType comes last here but first in DelayUp and DoItem; each class only has to
            // agree with itself, and the layouts cannot be swapped between classes.
            clockType = parcel.readValue(Int::class.java.classLoader) as? Int
        }

        /**
         * Seventeen values, in the same order as the parcel constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(consumeId)
            parcel.writeValue(count)
            parcel.writeValue(duration)
            parcel.writeString(expectTechCode)
            parcel.writeString(expectTechName)
            parcel.writeValue(expectWaitTime)
            parcel.writeValue(isPriority)
            parcel.writeValue(itemCategory)
            parcel.writeString(itemId)
            parcel.writeString(itemName)
            parcel.writeString(itemTypeName)
            parcel.writeValue(priority)
            parcel.writeString(roomCode)
            parcel.writeString(settleId)
            parcel.writeValue(sex)
            parcel.writeValue(waitTime)
            parcel.writeValue(clockType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WaitTech> {
            override fun createFromParcel(parcel: Parcel): WaitTech {
                return WaitTech(parcel)
            }

            override fun newArray(size: Int): Array<WaitTech?> {
                return arrayOfNulls(size)
            }
        }
    }
}
