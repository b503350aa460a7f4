/*
 * Holds one staff member's record as Gson reads it from server JSON through the @SerializedName
 * keys, and lets that record be dragged, checked and passed between Android components as a
 * Parcelable. Server fields are all nullable, so a key missing from the JSON leaves null rather
 * than a zero or empty value. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them: the checked flag first, then the server fields, then the nested item
 * list and extra persons. The nested ClockTypeNumInfo and Item types follow the same
 * write-then-read mirroring, and copy() makes an independent instance by round-tripping through
 * the shared GSON object.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.freelib.multiitem.item.BaseItemData
import com.freelib.multiitem.item.ItemDrag
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.ItemCheckable
import java.util.ArrayList

/**
 * 项目名称：torvivo_android
 * 类的功能描述：人员获取返回数据
 */

class RetDataPerson(checked: Boolean = false) : BaseItemData(), ItemDrag, ItemCheckable,
    Parcelable {

    /**
     * 加钟下钟时间
     */
    @Expose
    @SerializedName("AddWorkETime")
    var addWorkETime: String? = null

    /**
     * 加钟上钟时间
     */
    @Expose
    @SerializedName("AddWorkSTime")
    var addWorkSTime: String? = null

    /**
     * 智慧上钟权限
     */
    @Expose
    @SerializedName("AIClockAuth")
    var aIClockAuth: Int? = null

    /**
     * 允许下钟时间
     */
    @Expose
    @SerializedName("AllowDownClockTime")
    var allowDownClockTime: String? = null

    /**
     * 允许选择项目
     */
    @Expose
    @SerializedName("AllowUpClockChooseItem")
    var allowUpClockChooseItem: Boolean? = null

    /**
     * 员工卡
     */
    @Expose
    @SerializedName("CardCode")
    var cardCode: String? = null

    /**
     * 班次id
     */
    @Expose
    @SerializedName("ClassId")
    var classId: String? = null

    /**
     * 班次名称
     */
    @Expose
    @SerializedName("ClassName")
    var className: String? = null

    /**
     * 班次简称
     */
    @Expose
    @SerializedName("ClassNameAbbr")
    var classNameAbbr: String? = null

    /**
     * 上钟类型
     */
    @Expose
    @SerializedName("ClockType")
    var clockType: Int? = null

    /**
     * 各种钟上钟次数
     */
    @Expose
    @SerializedName("ClockTypeNumInfo")
    var clockTypeNumInfo: ClockTypeNumInfo? = null

    /**
     * 编号
     */
    @Expose
    @SerializedName("Code")
    var code: String? = null

    /**
     * 服务时长
     */
    @Expose
    @SerializedName("ConsumeDuration")
    var consumeDuration: Int? = null

    /**
     * 手牌
     */
    @Expose
    @SerializedName("ConsumeHandCardCode")
    var consumeHandCardCode: String? = null

    /**
     * 消费编号
     */
    @Expose
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 服务项目编号
     */
    @Expose
    @SerializedName("ConsumeItemCode")
    var consumeItemCode: String? = null

    /**
     * 服务项目时长
     */
    @Expose
    @SerializedName("ConsumeItemDuration")
    var consumeItemDuration: Int? = null

    /**
     * 服务项目名称
     */
    @Expose
    @SerializedName("ConsumeItemName")
    var consumeItemName: String? = null

    /**
     * 房号
     */
    @Expose
    @SerializedName("ConsumeRoomCode")
    var consumeRoomCode: String? = null

    /**
     * 消费状态
     */
    @Expose
    @SerializedName("ConsumeState")
    var consumeState: Int? = null

    /**
     * 当前轮钟时间
     */
    @Expose
    @SerializedName("CurrentWheelTime")
    var currentWheelTime: Double? = null

    /**
     * 部门id
     */
    @Expose
    @SerializedName("DeptId")
    var deptId: Int? = null

    /**
     * 部门名称
     */
    @Expose
    @SerializedName("DeptName")
    var deptName: String? = null

    /**
     * 折扣
     */
    @Expose
    @SerializedName("Discount")
    var discount: Double? = null

    /**
     * 结束上钟时间
     */
    @Expose
    @SerializedName("EClockTime")
    var eClockTime: String? = null

    /**
     * 结束时间
     */
    @Expose
    @SerializedName("ETime")
    var eTime: String? = null

    /**
     * Money amounts go through Parcel.writeValue and readValue, which keep null distinct from 0.0,
     * so a missing amount stays missing after a parcel round trip.
     */
    @Expose
    @SerializedName("FavourableMoney")
    var favourableMoney: Double? = null

    /**
     * Nullable like favourableMoney; both are read and written as boxed Double values, in the same
     * place in the parcel order.
     */
    @Expose
    @SerializedName("FreeMoney")
    var freeMoney: Double? = null

    /**
     * 人员id
     */
    @Expose
    @SerializedName("Id")
    var id: String? = null

    /**
     * 图片
     */
    @Expose
    @SerializedName("Img")
    var img: String? = null

    /**
     * 头像路径
     */
    @Expose
    @SerializedName("ImgUrl")
    var imgUrl: String? = null

    /**
     * 进房时间
     */
    @Expose
    @SerializedName("InRoomTime")
    var inRoomTime: String? = null

    /**
     * 是否加班次
     */
    @Expose
    @SerializedName("IsAddClass")
    var isAddClass: Boolean? = null

    /**
     * 是否加钟
     */
    @Expose
    @SerializedName("IsAddWork")
    var isAddWork: Boolean? = null

    /**
     * 是否主要员工
     */
    @Expose
    @SerializedName("IsMajor")
    var isMajor: Int? = null

    /**
     * 是否是经理
     */
    @Expose
    @SerializedName("IsManage")
    var isManage: Boolean? = null

    /**
     * 是否显示AB后台
     */
    @Expose
    @SerializedName("IsShowABAcount")
    var isShowABAcount: Boolean? = null

    /**
     * 是否启动智慧上钟
     */
    @Expose
    @SerializedName("IsUseAIClock")
    var isUseAIClock: Boolean? = null

    /**
     * 是否工作
     */
    @Expose
    @SerializedName("IsWork")
    var isWork: Int? = null

    /**
     * 项目类型
     */
    @Expose
    @SerializedName("ItemCategory")
    var itemCategory: Int? = null

    /**
     * 服务项目列表
     */
    @Expose
    @SerializedName("ItemList")
    var itemList: List<Item>? = null

    /**
     * 地址
     */
    @Expose
    @SerializedName("Location")
    var location: String? = null

    /**
     * 动钟次数
     */
    @Expose
    @SerializedName("MoveRankClockNum")
    var moveRankClockNum: Double? = null

    /**
     * 人员名称
     */
    @Expose
    @SerializedName("Name")
    var name: String? = null

    /**
     * 不动钟次数
     */
    @Expose
    @SerializedName("NotMoveRankClockNum")
    var notMoveRankClockNum: Double? = null

    /**
     * 所属门店id
     */
    @Expose
    @SerializedName("OrgId")
    var orgId: String? = null

    /**
     * 所属门店
     */
    @Expose
    @SerializedName("OrgName")
    var orgName: String? = null

    /**
     * 人员状态
     */
    @Expose
    @SerializedName("PersonState")
    var personState: Int? = null

    /**
     * 人员状态名称
     */
    @Expose
    @SerializedName("PersonStateName")
    var personStateName: String? = null

    /**
     * 上钟场景
     */
    @Expose
    @SerializedName("PersonUpClockScene")
    var personUpClockScene: Int? = null

    /**
     * 手机号
     */
    @Expose
    @SerializedName("Phone")
    var phone: String? = null

    /**
     * Kept separate from img and imgUrl; it is parceled as a string directly after phone.
     */
    @Expose
    @SerializedName("Picture")
    var picture: String? = null

    /**
     * 点钟次数
     */
    @Expose
    @SerializedName("PointClockNum")
    var pointClockNum: Double? = null

    /**
     * 排序号
     */
    @Expose
    @SerializedName("PointNum")
    var pointNum: Int? = null

    /**
     * 职位
     */
    @Expose
    @SerializedName("PostId")
    var postId: String? = null

    /**
     * 职位名称
     */
    @Expose
    @SerializedName("PostName")
    var postName: String? = null

    /**
     * 职位类型
     */
    @Expose
    @SerializedName("PostType")
    var postType: Int? = null

    /**
     * 开始上钟时间
     */
    @Expose
    @SerializedName("SClockTime")
    var sClockTime: String? = null

    /**
     * 辅助卡号
     */
    @Expose
    @SerializedName("SecondCode")
    var secondCode: String? = null

    /**
     * 性别
     */
    @Expose
    @SerializedName("Sex")
    var sex: Int? = null

    /**
     * Stored as a Double while totalDuration and consumeDuration are Int, so any code comparing
     * them must convert the types.
     */
    @Expose
    @SerializedName("SortDuration")
    var sortDuration: Double? = null

    /**
     * Parceled as a plain string right after sortDuration; writeString also carries null through
     * unchanged.
     */
    @Expose
    @SerializedName("StaffCardPing")
    var staffCardPing: String? = null

    /**
     * Read back by readString directly after staffCardPing, so moving either field means changing
     * both the constructor and writeToParcel.
     */
    @Expose
    @SerializedName("STime")
    var sTime: String? = null

    /**
     * 子职位id
     */
    @Expose
    @SerializedName("SubPostId")
    var subPostId: String? = null

    /**
     * 科室id
     */
    @Expose
    @SerializedName("TechRoomId")
    var techRoomId: String? = null

    /**
     * 科室名称
     */
    @Expose
    @SerializedName("TechRoomName")
    var techRoomName: String? = null

    /**
     * 格式化总时间
     */
    @Expose
    @SerializedName("TmpShowTotalDurationTime")
    var tmpShowTotalDurationTime: String? = null

    /**
     * An Int duration, unlike sortDuration; it is written with writeValue so that null survives
     * parceling.
     */
    @Expose
    @SerializedName("TotalDuration")
    var totalDuration: Int? = null

    /**
     * Parceled as a nullable string between totalDuration and virtualWheelClock.
     */
    @Expose
    @SerializedName("TriggerTime")
    var triggerTime: String? = null

    /**
     * Int flags or counts here are boxed, so a field the server leaves out stays null instead of
     * becoming 0.
     */
    @Expose
    @SerializedName("VirtualWheelClock")
    var virtualWheelClock: Int? = null

    /**
     * Written right after virtualWheelClock and read back in the same position by the parcel
     * constructor.
     */
    @Expose
    @SerializedName("WheelClock")
    var wheelClock: Int? = null

    /**
     * 圈钟次数
     */
    @Expose
    @SerializedName("WheelClockNum")
    var wheelClockNum: Double? = null

    /**
     * The fields from here down to levelId are parceled after wheelClockNum, in this declared
     * order; a new field must be added at the same point in both the constructor and
     * writeToParcel.
     */
    @Expose
    @SerializedName("IsJob")
    var isJob: Boolean? = null

    /**
     * Kept as the raw string the server sends; nothing here parses it into a date type.
     */
    @Expose
    @SerializedName("HireDate")
    var hireDate: String? = null

    /**
     * Stored and parceled as a plain nullable string, like the other personal details below.
     */
    @Expose
    @SerializedName("IDCard")
    var idCard: String? = null

    @Expose
    @SerializedName("BirthDay")
    var birthday: String? = null

    @Expose
    @SerializedName("NativePlace")
    var birthplace: String? = null

    /**
     * Parceled as a plain nullable string after birthplace.
     */
    @Expose
    @SerializedName("IndustryExp")
    var industryExp: String? = null

    /**
     * Distinct from location; both are strings, and address is written near the end of the parcel,
     * just before levelId.
     */
    @Expose
    @SerializedName("Address")
    var address: String? = null

    /**
     * 等级 ID
     */
    @Expose
    @SerializedName("LevelId")
    var levelId: String? = null

    /**
     * 岗位工资
     */
    @SerializedName("BaseWages")
    var baseWages: Double? = null

    /**
     * 附加人员列表
     */
    var extraList: MutableList<RetDataPerson> = ArrayList()

    /**
     * Set from the constructor parameter; the parcel constructor passes the first byte of the
     * parcel here, which is why writeToParcel writes this flag before anything else.
     */
    override var checked = checked

    /**
     * 当前已选择的项目
     */
    var selItemList: MutableList<Item> = ArrayList()

    /**
     * 是否可以拖动
     */
    override fun isCanDrag() = true

    /**
     * This and isCanChangeRecycler return true unconditionally, so an item's state never stops it
     * from being moved.
     */
    override fun isCanMove() = true

    override fun isCanChangeRecycler() = true

    /**
     * 复制
     */
    fun copy(): RetDataPerson {
        // The round trip through GSON produces new nested objects, so editing the copy's itemList
        // or clockTypeNumInfo does not touch the original. Only the fields that GSON serializes
        // under its own configuration carry over; the others take their declared defaults in the
        // new instance.
        return GSON.fromJson(GSON.toJson(this), RetDataPerson::class.java)
    }


    /**
     * Four nullable counters, read from the JSON keys Add, Call, Point and Wheel, that travel
     * inside RetDataPerson's parcel through writeParcelable.
     */
    class ClockTypeNumInfo() : Parcelable {
        @SerializedName("Add")
        var add: Double? = null

        @SerializedName("Call")
        var call: Double? = null

        @SerializedName("Point")
        var point: Double? = null

        @SerializedName("Wheel")
        var wheel: Double? = null

        /**
         * Reads the four values back in the order writeToParcel writes them (add, call, point,
         * wheel). readValue returns a boxed Double or null, and the safe cast keeps a null as
         * null.
         */
        constructor(parcel: Parcel) : this() {
            add = parcel.readValue(Double::class.java.classLoader) as? Double
            call = parcel.readValue(Double::class.java.classLoader) as? Double
            point = parcel.readValue(Double::class.java.classLoader) as? Double
            wheel = parcel.readValue(Double::class.java.classLoader) as? Double
        }

        /**
         * writeValue records a type tag with each value, so a null counter round-trips as null
         * instead of 0.0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(add)
            parcel.writeValue(call)
            parcel.writeValue(point)
            parcel.writeValue(wheel)
        }

        /**
         * Returns 0 because none of these fields carries a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so that Kotlin emits a static CREATOR field, which Android's Parcelable
         * machinery looks up on the class.
         */
        companion object CREATOR : Parcelable.Creator<ClockTypeNumInfo> {
            override fun createFromParcel(parcel: Parcel): ClockTypeNumInfo {
                return ClockTypeNumInfo(parcel)
            }

            /**
             * Returns an array filled with nulls that the caller populates, as the
             * Parcelable.Creator contract requires.
             */
            override fun newArray(size: Int): Array<ClockTypeNumInfo?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * One service item attached to a person, used both in itemList from the server and in the
     * locally kept selItemList; it can be parceled and deep-copied.
     */
    class Item() : Parcelable {
        /**
         * 项目类型
         */
        @SerializedName("ItemCategory")
        var itemCategory: Int? = null

        /**
         * 项目代码
         */
        @SerializedName("ItemCode")
        var itemCode: String? = null

        /**
         * 项目id
         */
        @SerializedName("ItemId")
        var itemId: String? = null

        /**
         * 项目名称
         */
        @SerializedName("ItemName")
        var itemName: String? = null

        /**
         * 员工排钟岗位
         */
        @SerializedName("JobType")
        var jobType: Int? = null

        /**
         * 人员id
         */
        @SerializedName("PersonId")
        var personId: String? = null


        /**
         * The Int fields use readValue rather than readInt because they are nullable. The string
         * fields use readString, which returns null when a null was written.
         */
        constructor(parcel: Parcel) : this() {
            itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
            itemCode = parcel.readString()
            itemId = parcel.readString()
            itemName = parcel.readString()
            jobType = parcel.readValue(Int::class.java.classLoader) as? Int
            personId = parcel.readString()
        }

        /**
         * The order here must match the Parcel constructor exactly, because the parcel stores no
         * field names, only a sequence of values.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(itemCategory)
            parcel.writeString(itemCode)
            parcel.writeString(itemId)
            parcel.writeString(itemName)
            parcel.writeValue(jobType)
            parcel.writeString(personId)
        }

        /**
         * Returns 0 because the item holds only strings and boxed numbers.
         */
        override fun describeContents(): Int {
            return 0
        }


        /**
         * 复制
         */
        fun copy(): Item {
            // Works like RetDataPerson.copy(): a JSON round trip through GSON that yields an item
            // sharing no objects with the original.
            return GSON.fromJson(GSON.toJson(this), Item::class.java)
        }

        /**
         * The parcel constructor of RetDataPerson passes this to createTypedArrayList to rebuild
         * itemList.
         */
        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            /**
             * Gives the framework an array of nulls sized for typed-array reads.
             */
            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * The first byte is turned into the checked flag (any non-zero byte counts as true) and passed
     * to the primary constructor, so property initializers such as the empty extraList and
     * selItemList run before the body reads the rest. selItemList is not in the parcel, so after a
     * round trip it is always empty.
     */
    constructor(parcel: Parcel) : this(parcel.readByte() != 0.toByte()) {
        addWorkETime = parcel.readString()
        addWorkSTime = parcel.readString()
        aIClockAuth = parcel.readValue(Int::class.java.classLoader) as? Int
        allowDownClockTime = parcel.readString()
        allowUpClockChooseItem = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        cardCode = parcel.readString()
        classId = parcel.readString()
        className = parcel.readString()
        classNameAbbr = parcel.readString()
        clockType = parcel.readValue(Int::class.java.classLoader) as? Int
        // Reads the class name and contents that writeParcelable wrote, or null if
        // clockTypeNumInfo was null when written; ClockTypeNumInfo's class loader is used to
        // resolve that class.
        clockTypeNumInfo = parcel.readParcelable(ClockTypeNumInfo::class.java.classLoader)
        code = parcel.readString()
        consumeDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        consumeHandCardCode = parcel.readString()
        consumeId = parcel.readString()
        consumeItemCode = parcel.readString()
        consumeItemDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        consumeItemName = parcel.readString()
        consumeRoomCode = parcel.readString()
        consumeState = parcel.readValue(Int::class.java.classLoader) as? Int
        currentWheelTime = parcel.readValue(Double::class.java.classLoader) as? Double
        deptId = parcel.readValue(Int::class.java.classLoader) as? Int
        deptName = parcel.readString()
        discount = parcel.readValue(Double::class.java.classLoader) as? Double
        eClockTime = parcel.readString()
        eTime = parcel.readString()
        favourableMoney = parcel.readValue(Double::class.java.classLoader) as? Double
        freeMoney = parcel.readValue(Double::class.java.classLoader) as? Double
        id = parcel.readString()
        img = parcel.readString()
        imgUrl = parcel.readString()
        inRoomTime = parcel.readString()
        isAddClass = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isAddWork = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isMajor = parcel.readValue(Int::class.java.classLoader) as? Int
        isManage = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isShowABAcount = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isUseAIClock = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isWork = parcel.readValue(Int::class.java.classLoader) as? Int
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        // Returns null when writeTypedList was given a null list and a list otherwise, which
        // matches the nullable type of itemList.
        itemList = parcel.createTypedArrayList(com.torvivo.www.net.model.RetDataPerson.Item.CREATOR)
        location = parcel.readString()
        moveRankClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        name = parcel.readString()
        notMoveRankClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        orgId = parcel.readString()
        orgName = parcel.readString()
        personState = parcel.readValue(Int::class.java.classLoader) as? Int
        personStateName = parcel.readString()
        personUpClockScene = parcel.readValue(Int::class.java.classLoader) as? Int
        phone = parcel.readString()
        picture = parcel.readString()
        pointClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        pointNum = parcel.readValue(Int::class.java.classLoader) as? Int
        postId = parcel.readString()
        postName = parcel.readString()
        postType = parcel.readValue(Int::class.java.classLoader) as? Int
        sClockTime = parcel.readString()
        secondCode = parcel.readString()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        sortDuration = parcel.readValue(Double::class.java.classLoader) as? Double
        staffCardPing = parcel.readString()
        sTime = parcel.readString()
        subPostId = parcel.readString()
        techRoomId = parcel.readString()
        techRoomName = parcel.readString()
        tmpShowTotalDurationTime = parcel.readString()
        totalDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        triggerTime = parcel.readString()
        virtualWheelClock = parcel.readValue(Int::class.java.classLoader) as? Int
        wheelClock = parcel.readValue(Int::class.java.classLoader) as? Int
        wheelClockNum = parcel.readValue(Double::class.java.classLoader) as? Double
        isJob = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        hireDate = parcel.readString()
        idCard = parcel.readString()
        birthday = parcel.readString()
        birthplace = parcel.readString()
        industryExp = parcel.readString()
        address = parcel.readString()
        levelId = parcel.readString()
        baseWages = parcel.readValue(Double::class.java.classLoader) as? Double
        // The !! holds for parcels produced by writeToParcel, because extraList is never null and
        // so writeTypedList always writes a count. Each extra person is rebuilt through this same
        // constructor, together with its own extra list.
        extraList = parcel.createTypedArrayList(RetDataPerson.CREATOR)!!
    }

    /**
     * Writes the flag and then every parceled field in the order the Parcel constructor reads
     * them. Adding, removing or reordering a field on only one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Encodes checked as 1 or 0; the Parcel constructor treats any non-zero byte as true.
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeString(addWorkETime)
        parcel.writeString(addWorkSTime)
        parcel.writeValue(aIClockAuth)
        parcel.writeString(allowDownClockTime)
        parcel.writeValue(allowUpClockChooseItem)
        parcel.writeString(cardCode)
        parcel.writeString(classId)
        parcel.writeString(className)
        parcel.writeString(classNameAbbr)
        parcel.writeValue(clockType)
        // Writes the nested object's class name followed by its own writeToParcel output, or a
        // null marker when clockTypeNumInfo is null.
        parcel.writeParcelable(clockTypeNumInfo, flags)
        parcel.writeString(code)
        parcel.writeValue(consumeDuration)
        parcel.writeString(consumeHandCardCode)
        parcel.writeString(consumeId)
        parcel.writeString(consumeItemCode)
        parcel.writeValue(consumeItemDuration)
        parcel.writeString(consumeItemName)
        parcel.writeString(consumeRoomCode)
        parcel.writeValue(consumeState)
        parcel.writeValue(currentWheelTime)
        parcel.writeValue(deptId)
        parcel.writeString(deptName)
        parcel.writeValue(discount)
        parcel.writeString(eClockTime)
        parcel.writeString(eTime)
        parcel.writeValue(favourableMoney)
        parcel.writeValue(freeMoney)
        parcel.writeString(id)
        parcel.writeString(img)
        parcel.writeString(imgUrl)
        parcel.writeString(inRoomTime)
        parcel.writeValue(isAddClass)
        parcel.writeValue(isAddWork)
        parcel.writeValue(isMajor)
        parcel.writeValue(isManage)
        parcel.writeValue(isShowABAcount)
        parcel.writeValue(isUseAIClock)
        parcel.writeValue(isWork)
        parcel.writeValue(itemCategory)
        // A null itemList is written as a null marker, which createTypedArrayList reads back as
        // null. A non-null list is written as its size followed by each item.
        parcel.writeTypedList(itemList)
        parcel.writeString(location)
        parcel.writeValue(moveRankClockNum)
        parcel.writeString(name)
        parcel.writeValue(notMoveRankClockNum)
        parcel.writeString(orgId)
        parcel.writeString(orgName)
        parcel.writeValue(personState)
        parcel.writeString(personStateName)
        parcel.writeValue(personUpClockScene)
        parcel.writeString(phone)
        parcel.writeString(picture)
        parcel.writeValue(pointClockNum)
        parcel.writeValue(pointNum)
        parcel.writeString(postId)
        parcel.writeString(postName)
        parcel.writeValue(postType)
        parcel.writeString(sClockTime)
        parcel.writeString(secondCode)
        parcel.writeValue(sex)
        parcel.writeValue(sortDuration)
        parcel.writeString(staffCardPing)
        parcel.writeString(sTime)
        parcel.writeString(subPostId)
        parcel.writeString(techRoomId)
        parcel.writeString(techRoomName)
        parcel.writeString(tmpShowTotalDurationTime)
        parcel.writeValue(totalDuration)
        parcel.writeString(triggerTime)
        parcel.writeValue(virtualWheelClock)
        parcel.writeValue(wheelClock)
        parcel.writeValue(wheelClockNum)
        parcel.writeValue(isJob)
        parcel.writeString(hireDate)
        parcel.writeString(idCard)
        parcel.writeString(birthday)
        parcel.writeString(birthplace)
        parcel.writeString(industryExp)
        parcel.writeString(address)
        parcel.writeString(levelId)
        // baseWages has no @Expose, but it is still parceled here like the exposed fields.
        parcel.writeValue(baseWages)
        // Written last and recursively: each extra person writes its own fields and its own
        // extraList, so the parcel size grows with the depth of nesting.
        parcel.writeTypedList(extraList)
    }

    /**
     * Returns 0 because no field, nested one included, holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Used by createFromParcel callers and by the createTypedArrayList call that rebuilds
     * extraList, so every nested person goes through the same Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<RetDataPerson> {
        override fun createFromParcel(parcel: Parcel): RetDataPerson {
            return RetDataPerson(parcel)
        }

        /**
         * Returns a null-filled array for the framework to populate when it reads a typed array of
         * persons.
         */
        override fun newArray(size: Int): Array<RetDataPerson?> {
            return arrayOfNulls(size)
        }
    }
}
