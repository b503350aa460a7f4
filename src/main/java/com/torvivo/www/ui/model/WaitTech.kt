/*
 * Gson model for one entry in a waiting-technician queue that Android can also pass through a
 * Parcel. JSON keys map through @SerializedName. The parcel constructor and writeToParcel move the
 * fields in one fixed order, and CREATOR lets the framework rebuild instances from that data.
 * Nullable numbers and booleans go through writeValue and readValue, so null survives the round
 * trip.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**等钟技师队列信息
 * @param ExpectTechCode: 期望技师工号
 * @param ExpectTechName: 期望技师名称
 * @param ClockType: 钟种类
 * @param ConsumeId: 消耗Id
 * @param Count: 数量
 * @param Duration: 时长
 * @param ExpectWaitTime: 期望等待时间
 * @param IsAssignWheelTech: 是否为指定轮钟技师
 * @param IsPriority: 是否需要优先
 * @param ItemCategory: 项目分类
 * @param ItemId: 项目id
 * @param ItemName: 项目名称
 * @param ItemTypeName: 项目类型名称
 * @param Priority: 优先级
 * @param RoomCode: 房号
 * @param SalesCode: 销售号
 * @param SettleId: 结算Id
 * @param Sex: 性别
 * @param TechCode: 技师工号
 * @param TechId  技师id
 * @param TechName: 技师名称
 * @param WaitTime: 等待时间
 * @param OptIndex: 选择序号
 * */
class WaitTech() : Parcelable {
    /**
     * expectTechCode and expectTechName are not written to the parcel, so an instance rebuilt from
     * a parcel has both null.
     */
    @SerializedName("ExpectTechCode")
    var expectTechCode: Any? = null

    @SerializedName("ExpectTechName")
    var expectTechName: Any? = null

    @SerializedName("ClockType")
    var clockType: Int? = null

    @SerializedName("ConsumeId")
    var consumeId: String? = null

    @SerializedName("Count")
    var count: Int? = null

    @SerializedName("Duration")
    var duration: Int? = null

    @SerializedName("ExpectWaitTime")
    var expectWaitTime: Int? = null

    @SerializedName("IsAssignWheelTech")
    var isAssignWheelTech: Boolean? = null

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

    @SerializedName("Priority")
    var priority: Double? = null

    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("SalesCode")
    var salesCode: String? = null

    @SerializedName("SettleId")
    var settleId: String? = null

    @SerializedName("Sex")
    var sex: Int? = null

    @SerializedName("TechCode")
    var techCode: String? = null

    @SerializedName("TechId")
    var techId: String? = null

    @SerializedName("TechName")
    var techName: String? = null

    @SerializedName("WaitTime")
    var waitTime: Int? = null

    @SerializedName("OptIndex")
    var optIndex: Int? = null

    /**
     * Reads must follow the exact order of writeToParcel. Adding, removing or reordering a field
     * on only one side shifts every later value, and the as? casts then turn mismatched values
     * into null or misread later strings.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns the boxed value or null; as? keeps a null or a value of another type
        // from throwing.
        clockType = parcel.readValue(Int::class.java.classLoader) as? Int
        consumeId = parcel.readString()
        count = parcel.readValue(Int::class.java.classLoader) as? Int
        duration = parcel.readValue(Int::class.java.classLoader) as? Int
        expectWaitTime = parcel.readValue(Int::class.java.classLoader) as? Int
        isAssignWheelTech = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isPriority = parcel.readValue(Int::class.java.classLoader) as? Int
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        itemId = parcel.readString()
        itemName = parcel.readString()
        itemTypeName = parcel.readString()
        priority = parcel.readValue(Double::class.java.classLoader) as? Double
        roomCode = parcel.readString()
        salesCode = parcel.readString()
        settleId = parcel.readString()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        techCode = parcel.readString()
        techId = parcel.readString()
        techName = parcel.readString()
        waitTime = parcel.readValue(Int::class.java.classLoader) as? Int
        optIndex = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * writeValue records a type tag before each value, which allows null for the nullable Int,
     * Boolean and Double fields. writeString writes null strings itself, and readString returns
     * them as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(clockType)
        parcel.writeString(consumeId)
        parcel.writeValue(count)
        parcel.writeValue(duration)
        parcel.writeValue(expectWaitTime)
        parcel.writeValue(isAssignWheelTech)
        parcel.writeValue(isPriority)
        parcel.writeValue(itemCategory)
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(itemTypeName)
        parcel.writeValue(priority)
        parcel.writeString(roomCode)
        parcel.writeString(salesCode)
        parcel.writeString(settleId)
        parcel.writeValue(sex)
        parcel.writeString(techCode)
        parcel.writeString(techId)
        parcel.writeString(techName)
        parcel.writeValue(waitTime)
        parcel.writeValue(optIndex)
    }

    /**
     * Returning 0 declares that the parcelled data holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so that the Parcelable framework finds it as the static creator field
     * for this class.
     */
    companion object CREATOR : Parcelable.Creator<WaitTech> {
        override fun createFromParcel(parcel: Parcel): WaitTech {
            return WaitTech(parcel)
        }

        /**
         * Returns an array of the requested size filled with null, for the framework to populate.
         */
        override fun newArray(size: Int): Array<WaitTech?> {
            return arrayOfNulls(size)
        }
    }


}
