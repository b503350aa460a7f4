/*
 * Holds one technician row as Gson parses it from the JSON keys named in @SerializedName, plus a
 * few unannotated fields that keep view state such as expansion, selection and the adapter item
 * type. Derived values are computed again on each read from the raw fields. For example,
 * remainTime returns getOe(consumeDuration) when personState is 2, and otherwise the whole minutes
 * since triggerTime: 150,000 ms after the parsed trigger time gives 2, because of integer division
 * by 60000. The object travels between Android components through Parcelable, so the parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Only the fields
 * listed in those two methods survive the trip, and the rest come back at their initial values.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getTimestamp1

class TechnicianInfo() : Parcelable, ItemCheckable ,MultiItemEntity{


    @SerializedName("ConsumeId")
    var consumeId: String? = null
    /**
     * 房间号
     */
    @SerializedName("ConsumeRoomCode")
    var consumeRoomCode: String? = null

    @SerializedName("ConsumeItemCode")
    var consumeItemCode: String? = null
    /**
     * 项目名称
     */
    @SerializedName("ConsumeItemName")
    var consumeItemName: String? = null
    /**
     * 剩余时间：进行中时取剩余消耗时长，否则取距上钟时间已过的分钟数
     */
    val remainTime: Long
        get() = if(personState==2) getOe(consumeDuration).toLong() else (System.currentTimeMillis() - getTimestamp1(triggerTime)) / 60000

    /**
     * A nested object from JSON that is not written to the parcel, so a copy rebuilt from a parcel
     * has it null.
     */
    @SerializedName("ClockTypeNumInfo")
    var clockTypeNumInfo: ClockTypeNumInfo? = null

    @SerializedName("IsMajor")
    var isMajor: Int? = null
    /**
     * Not mapped from JSON. Gson calls the no-arg primary constructor when one exists, so this
     * starts false on parsed objects. Like the other unannotated fields, it is not parcelled.
     */
    var isForce = false
    /**
     * 服务时长
     */
    @SerializedName("ConsumeItemDuration")
    var consumeItemDuration: Int? = null
    /**
     * 卡号
     */
    @SerializedName("ConsumeHandCardCode")
    var consumeHandCardCode: String? = null
    /**
     * 技师单据订单剩余消耗时长
     */
    @SerializedName("ConsumeDuration")
    var consumeDuration: Int? = null
    /**
     * true展开，false收起
     */
    var expanded = true
    /**
     * 技师状态
     */
    @SerializedName("PersonState")
    var personState: Int? = null
    /**
     * 项目列表
     */
    @SerializedName("ItemList")
    var itemList: List<Item>? = null
    /**
     * 上钟时间
     */
    @SerializedName("TriggerTime")
    var triggerTime: String? = null

    /**
     * The multi-item adapter reads this to choose a layout for the row. It defaults to 0 and is
     * neither parsed nor parcelled, so any other layout value has to be assigned after creation.
     */
    override var itemType: Int = 0
    /**
     * Plain state outside both the JSON mapping and the parcel. No method in this class reads it.
     */
    var techListSize: Int = 0
   /**
    * Treats a missing wheelClock or virtualWheelClock as 0 before adding them. So wheelClock 3
    * with virtualWheelClock null yields 3, and both null yields 0.
    */
   fun getWClock():Int{
       var wclock = wheelClock?:0
       var virtualWclock = virtualWheelClock?:0
       return wclock+virtualWclock
   }
    /**
     * 服务状态
     */
    fun getPersonStateStr()= PERSON_STATUS[personState]
    @get:JvmName("personStateStrForm") val personStateStr get() = getPersonStateStr()
    /**
     * Maps sex 0 and 1 to fixed labels. Any other value, including null when the JSON omitted Sex,
     * falls through to the unknown label.
     */
    fun getSexName()=  when (sex) { 0->"女技师"
        1->"男技师"
        else -> "未知"}
    /**
     * Uses the same JvmName rename as personStateStr, which avoids a clash with getSexName on the
     * JVM.
     */
    @get:JvmName("sexNameForm") val sexName get() = getSexName()

    /**
     * Selection flag required by ItemCheckable. It starts false and is neither parsed nor
     * parcelled, so a copy read from a parcel is always unselected.
     */
    override var checked: Boolean = false

    @SerializedName("AIClockAuth")
    var aIClockAuth: Int? = null

    @SerializedName("AllowUpClockChooseItem")
    var allowUpClockChooseItem: Boolean? = null

    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    @SerializedName("CardCode")
    var cardCode: String? = null

    @SerializedName("ClassId")
    var classId: String? = null

    @SerializedName("ClassName")
    var className: String? = null

    @SerializedName("ClassNameAbbr")
    var classNameAbbr: String? = null

    @SerializedName("ClockType")
    var clockType: Int? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("ConsumeState")
    var consumeState: Int? = null

    @SerializedName("CurrentWheelTime")
    var currentWheelTime: Double? = null

    @SerializedName("DeptId")
    var deptId: String? = null

    @SerializedName("DeptName")
    var deptName: String? = null

    @SerializedName("Discount")
    var discount: Double? = null

    @SerializedName("FavourableMoney")
    var favourableMoney: Double? = null

    @SerializedName("FreeMoney")
    var freeMoney: Double? = null

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("IsAddClass")
    var isAddClass: Boolean? = null

    @SerializedName("IsDuty")
    var isDuty: Boolean? = null

    @SerializedName("IsAppointment")
    var isAppointment: Boolean? = null

    @SerializedName("IsAddWork")
    var isAddWork: Boolean? = null

    @SerializedName("IsManage")
    var isManage: Boolean? = null

    @SerializedName("IsShowABAcount")
    var isShowABAcount: Boolean? = null

    @SerializedName("IsUseAIClock")
    var isUseAIClock: Boolean? = null

    @SerializedName("IsWork")
    var isWork: Int? = null

    @SerializedName("ItemCategory")
    var itemCategory: Int? = null

    @SerializedName("MoveRankClockNum")
    var moveRankClockNum: Double? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("NotMoveRankClockNum")
    var notMoveRankClockNum: Double? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("PersonStateName")
    var personStateName: String? = null

    @SerializedName("PersonUpClockScene")
    var personUpClockScene: Int? = null

    @SerializedName("Phone")
    var phone: String? = null

    @SerializedName("PointClockNum")
    var pointClockNum: Double? = null

    @SerializedName("PointNum")
    var pointNum: Int? = null

    @SerializedName("PostId")
    var postId: String? = null

    @SerializedName("PostName")
    var postName: String? = null

    @SerializedName("PostType")
    var postType: Int? = null

    @SerializedName("Sex")
    var sex: Int? = null

    @SerializedName("SortDuration")
    var sortDuration: Double? = null

    @SerializedName("TechRoomId")
    var techRoomId: String? = null

    @SerializedName("TmpShowTotalDurationTime")
    var tmpShowTotalDurationTime: String? = null

    @SerializedName("TotalDuration")
    var totalDuration: Int? = null

    @SerializedName("VirtualWheelClock")
    var virtualWheelClock: Int? = null

    @SerializedName("WheelClock")
    var wheelClock: Int? = null

    @SerializedName("WheelClockNum")
    var wheelClockNum: Double? = null

    /**
     * Local sort key with no JSON mapping. It stays 0 until assigned and is not parcelled.
     */
    var postTypeSort: Int =0;

    @SerializedName("AddClockNum")
    var addClockNum: Double? = null

    @SerializedName("ClockNum")
    var clockNum: Double? = null

    /**
     * Rebuilds the object by first chaining to the no-arg constructor, so unparcelled fields keep
     * their initial values (expanded true, checked false, itemList null). It then reads each value
     * in the order writeToParcel wrote it. Adding, removing or reordering a field on one side
     * without the other shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        // readValue restores the null or boxed value that writeValue tagged with its type. The as?
        // cast turns a value of any other type into null instead of throwing.
        aIClockAuth = parcel.readValue(Int::class.java.classLoader) as? Int
        allowUpClockChooseItem = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // Strings use readString and writeString, which carry null too. Numbers and booleans go
        // through readValue and writeValue because the primitive readers cannot represent a
        // missing value.
        cardCode = parcel.readString()
        classId = parcel.readString()
        className = parcel.readString()
        classNameAbbr = parcel.readString()
        clockType = parcel.readValue(Int::class.java.classLoader) as? Int
        code = parcel.readString()
        consumeDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        consumeRoomCode = parcel.readString()
        consumeItemDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        consumeState = parcel.readValue(Int::class.java.classLoader) as? Int
        currentWheelTime = parcel.readValue(Double::class.java.classLoader) as? Double
        deptId = parcel.readString()
        deptName = parcel.readString()
        discount = parcel.readValue(Double::class.java.classLoader) as? Double
        favourableMoney = parcel.readValue(Double::class.java.classLoader) as? Double
        freeMoney = parcel.readValue(Double::class.java.classLoader) as? Double
        id = parcel.readString()
        isAddClass = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isDuty = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAppointment = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAddWork = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isMajor = parcel.readValue(Int::class.java.classLoader) as? Int
        isManage = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isShowABAcount = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isUseAIClock = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isWork = parcel.readValue(Int::class.java.classLoader) as? Int
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        moveRankClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        name = parcel.readString()
        notMoveRankClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        orgId = parcel.readString()
        // personState selects the remainTime branch: 2 uses the remaining consume duration, while
        // any other value or null uses the elapsed minutes since triggerTime.
        personState = parcel.readValue(Int::class.java.classLoader) as? Int
        personStateName = parcel.readString()
        personUpClockScene = parcel.readValue(Int::class.java.classLoader) as? Int
        phone = parcel.readString()
        pointClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        pointNum = parcel.readValue(Int::class.java.classLoader) as? Int
        postId = parcel.readString()
        postName = parcel.readString()
        postType = parcel.readValue(Int::class.java.classLoader) as? Int
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        sortDuration = parcel.readValue(Double::class.java.classLoader) as? Double
        techRoomId = parcel.readString()
        tmpShowTotalDurationTime = parcel.readString()
        totalDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        virtualWheelClock = parcel.readValue(Int::class.java.classLoader) as? Int
        wheelClock = parcel.readValue(Int::class.java.classLoader) as? Int
        wheelClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    /**
     * Writes the same fields in the same order the parcel constructor reads them. The flags
     * argument is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(aIClockAuth)
        parcel.writeValue(allowUpClockChooseItem)
        parcel.writeString(cardCode)
        parcel.writeString(classId)
        parcel.writeString(className)
        parcel.writeString(classNameAbbr)
        parcel.writeValue(clockType)
        parcel.writeString(code)
        parcel.writeValue(consumeDuration)
        parcel.writeString(consumeRoomCode)
        parcel.writeValue(consumeItemDuration)
        parcel.writeValue(consumeState)
        parcel.writeValue(currentWheelTime)
        parcel.writeString(deptId)
        parcel.writeString(deptName)
        parcel.writeValue(discount)
        parcel.writeValue(favourableMoney)
        parcel.writeValue(freeMoney)
        parcel.writeString(id)
        parcel.writeValue(isAddClass)
        parcel.writeValue(isDuty)
        parcel.writeValue(isAppointment)
        parcel.writeValue(isAddWork)
        parcel.writeValue(isMajor)
        parcel.writeValue(isManage)
        parcel.writeValue(isShowABAcount)
        parcel.writeValue(isUseAIClock)
        parcel.writeValue(isWork)
        parcel.writeValue(itemCategory)
        parcel.writeValue(moveRankClockNum)
        parcel.writeString(name)
        parcel.writeValue(notMoveRankClockNum)
        parcel.writeString(orgId)
        parcel.writeValue(personState)
        parcel.writeString(personStateName)
        parcel.writeValue(personUpClockScene)
        parcel.writeString(phone)
        parcel.writeValue(pointClockNum)
        parcel.writeValue(pointNum)
        parcel.writeString(postId)
        parcel.writeString(postName)
        parcel.writeValue(postType)
        parcel.writeValue(sex)
        parcel.writeValue(sortDuration)
        parcel.writeString(techRoomId)
        parcel.writeString(tmpShowTotalDurationTime)
        parcel.writeValue(totalDuration)
        parcel.writeValue(virtualWheelClock)
        parcel.writeValue(wheelClock)
        parcel.writeValue(wheelClockNum)
    }

    /**
     * Returns 0 because no parcelled field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so the JVM sees a static CREATOR field, which is the
     * field Android looks up to rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<TechnicianInfo> {
        override fun createFromParcel(parcel: Parcel): TechnicianInfo {
            return TechnicianInfo(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which Android fills when unparcelling
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<TechnicianInfo?> {
            return arrayOfNulls(size)
        }
    }


}
