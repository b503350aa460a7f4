/*
 * Holds one technician clock record that Gson fills from the JSON keys named in @SerializedName
 * and that Android passes between components as a Parcel. Only consumeId and noticeId are in the
 * primary constructor, so the data-class equals, hashCode, toString and copy see just those two
 * Ids; copy() resets every body field to its default. The Parcel constructor and writeToParcel
 * must walk the fields in the same order. clockTypeStr and stateStr turn numeric codes into
 * labels, while timeRemain and canDownClockTime use getTimestamp1 and now to turn time strings
 * into seconds from now.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.getTimestamp1
import com.torvivo.www.utils.now

/**
 * 技师点钟详情
 */
data class TechnicianClockInfo(
    @SerializedName("ConsumeId")
    var consumeId: String? = null,
    @SerializedName("NoticeId")
    var noticeId: String? = null
) : Selectable, Parcelable {
    override var isSelected: Boolean = false

    /**
     * 房号
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null

    /**
     * 手牌号
     */
    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    /**
     * 项目ID
     */
    @SerializedName("ItemId")
    var itemId: String? = null

    /**
     * 项目编号
     */
    @SerializedName("ItemCode")
    var itemCode: String? = null

    /**
     * 项目名称
     */
    @SerializedName("ItemName")
    var itemName: String? = null

    /**
     * 时长
     */
    @SerializedName("Duration")
    var duration: Int = 0

    /**
     * 显示时间
     */
    @SerializedName("ShowTime")
    var showTime: String? = null

    /**
     * 开钟时间
     */
    @SerializedName("STime")
    var sTime: String? = null

    /**
     * 数量
     */
    @SerializedName("Count")
    var count: Double = 0.0

    /**
     * 耗时
     */
    @SerializedName("ConsumeDuration")
    var consumeDuration: String? = null

    /**
     * 完钟时间
     */
    @SerializedName("ETime2")
    var eTime: String? = null

    /**
     * 等待时间
     */
    @SerializedName("WaitTime")
    var waitTime: String? = null

    /**
     * 钟种
     */
    @SerializedName("ClockType")
    var clockType: Int = 0

    /**
     * 状态
     */
    @SerializedName("State")
    var state: Int = 0

    /**
     * 项目类别
     */
    @SerializedName("ItemCategory")
    var itemCategory: Int = 0

    /**
     * 通知状态(备用)
     */
    @SerializedName("NoticeState")
    var noticeState: Int = 0

    /**
     * 是否预约
     */
    @SerializedName("IsAppointment")
    var isAppointment: Boolean = false

    /**
     * 预计完钟时间
     */
    @SerializedName("AllowDownClockTime")
    var allowDownClockTime: String? = null

    /**
     * 点钟单Id
     */
    @SerializedName("SettleId")
    var settleId: String? = null

    /**
     * 推荐钟工号
     */
    @SerializedName("SalesCode")
    var salesCode: String? = null

    /**
     * 推荐钟工
     */
    @SerializedName("SalesName")
    var salesName: String? = null

    /**
     * 价格
     */
    @SerializedName("Price")
    var price: Double = 0.0

    /**
     * 是否结账
     */
    @SerializedName("IsSettle")
    var isSettle: Boolean = false

    /**
     * 已经接单(通知标记，false-未接单，true-已接单)
     */
    @SerializedName("IsNotice")
    var isNotice: Boolean = false

    @SerializedName("CouponGroupId")
    var couponGroupId: String? = null

    @SerializedName("MealGroupId")
    var mealGroupId: String? = null

    var techId: String? = null
    var techCode: String? = null

    /**
     * Returns this same instance, not a copy.
     */
    val me get() = this

    val clockTypeStr: String
        get() {
            // Unknown codes are not rejected. For example, clockType 7 yields "otherType:7".
            return when (clockType) {
                1 -> "轮钟"
                2 -> "点钟"
                3 -> "Call钟"
                4 -> "加钟"
                5 -> "选钟"
                6 -> "M钟"
                else -> "otherType:$clockType"
            }
        }

    /**
     * Only states 2 to 4 get labels, so STATE_INIT (1) falls through to "otherState:1".
     */
    val stateStr get() = when (state) {
        2 -> "待钟"
        3 -> "上钟"
        4 -> "下钟"
        else -> "otherState:$state"
    }

    /**
     * 计算剩余时间(单位为秒)
     */
    val timeRemain: Long get(){
        // End time is the start timestamp plus count × duration minutes, expressed in milliseconds
        // by the 60 × 1000 factor. The remainder is then divided by 1000 and truncated toward
        // zero. For example, count 1.5 with duration 60 adds 5,400,000 ms, which gives 5400 when
        // now equals the start and a negative value once the end is passed.
        return ((getTimestamp1(sTime).toDouble() + count * duration * 60 * 1000 - now) / 1000).toLong()
    }

    val canDownClockTime: Long get() {
        // Seconds until allowDownClockTime, using Long division that truncates toward zero. For
        // example, a time 2,500 ms ahead gives 2, and the value turns negative once that time has
        // passed.
        return (getTimestamp1(allowDownClockTime) - now) / 1000
    }

    /**
     * Reads in exactly the order writeToParcel writes: the two constructor Ids first, then the
     * body fields. A field added to one side only shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
        roomCode = parcel.readString()
        handCardCode = parcel.readString()
        itemId = parcel.readString()
        itemCode = parcel.readString()
        itemName = parcel.readString()
        duration = parcel.readInt()
        showTime = parcel.readString()
        sTime = parcel.readString()
        count = parcel.readDouble()
        consumeDuration = parcel.readString()
        eTime = parcel.readString()
        waitTime = parcel.readString()
        clockType = parcel.readInt()
        state = parcel.readInt()
        itemCategory = parcel.readInt()
        noticeState = parcel.readInt()
        // Each Boolean crosses as one byte, 1 or 0, and any non-zero byte reads back as true.
        isAppointment = parcel.readByte() != 0.toByte()
        allowDownClockTime = parcel.readString()
        settleId = parcel.readString()
        salesCode = parcel.readString()
        salesName = parcel.readString()
        price = parcel.readDouble()
        isSettle = parcel.readByte() != 0.toByte()
        isNotice = parcel.readByte() != 0.toByte()
        couponGroupId = parcel.readString()
        mealGroupId = parcel.readString()
        techId = parcel.readString()
        techCode = parcel.readString()
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // consumeId and noticeId are written first because the Parcel constructor hands the first
        // two strings to the primary constructor.
        parcel.writeString(consumeId)
        parcel.writeString(noticeId)
        parcel.writeString(roomCode)
        parcel.writeString(handCardCode)
        parcel.writeString(itemId)
        parcel.writeString(itemCode)
        parcel.writeString(itemName)
        parcel.writeInt(duration)
        parcel.writeString(showTime)
        parcel.writeString(sTime)
        parcel.writeDouble(count)
        parcel.writeString(consumeDuration)
        parcel.writeString(eTime)
        parcel.writeString(waitTime)
        parcel.writeInt(clockType)
        parcel.writeInt(state)
        parcel.writeInt(itemCategory)
        parcel.writeInt(noticeState)
        parcel.writeByte(if (isAppointment) 1 else 0)
        parcel.writeString(allowDownClockTime)
        parcel.writeString(settleId)
        parcel.writeString(salesCode)
        parcel.writeString(salesName)
        parcel.writeDouble(price)
        parcel.writeByte(if (isSettle) 1 else 0)
        parcel.writeByte(if (isNotice) 1 else 0)
        parcel.writeString(couponGroupId)
        parcel.writeString(mealGroupId)
        parcel.writeString(techId)
        parcel.writeString(techCode)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * Returning 0 declares that none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery finds this through the name CREATOR, and createFromParcel
     * delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<TechnicianClockInfo> {
        override fun createFromParcel(parcel: Parcel): TechnicianClockInfo {
            return TechnicianClockInfo(parcel)
        }

        override fun newArray(size: Int): Array<TechnicianClockInfo?> {
            return arrayOfNulls(size)
        }
    }
}
