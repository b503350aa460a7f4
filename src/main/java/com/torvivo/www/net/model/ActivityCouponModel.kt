/*
 * Holds one coupon record that Gson fills from JSON by the serialized names, shown as a multi-type
 * list item and passed between Android components through a Parcel. The only logic is the expiry
 * check, which parses expireTime and compares it with the current clock. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must stay in step:
 * adding a field means inserting its read and write at the same position in both. The last few
 * properties hold list and display state rather than server data.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.parseDate
import java.util.Date

class ActivityCouponModel : MultiItemEntity, Parcelable {

    /**
     * 礼券id
     */
    @SerializedName("Id")
    var id: String? = null

    /**
     * 礼券名称
     */
    @SerializedName("Name")
    var name: String? = null

    /**
     * 类型 0-折扣券,1-抵用券（全店通用), 2-抵用券（指定商品可用）
     */
    @SerializedName("Type")
    var type: Int? = null

    /**
     * 类型名称
     */
    @SerializedName("TypeText")
    var typeText: String? = null

    /**
     * 抵用券-优惠金额 折扣券-折扣数
     */
    @SerializedName("Num")
    var num: Int? = null

    /**
     * @Type 1/2 有效 满减金额
     */
    @SerializedName("DeductionAmount")
    var deductionAmount: Double? = null

    /**
     * 到期类型 0-固定 1-自定义
     */
    @SerializedName("ExpireType")
    var expireType: Int? = null

    /**
     *  ExpireType=0
     */
    @SerializedName("ExpireTime")
    var expireTime: String? = null

    /**
     * 是否可叠加
     */
    @SerializedName("IsCors")
    var isCors: Boolean? = null

    /**
     * 是否是储值代金券
     */
    @SerializedName("IsCurrency")
    var isCurrency: Boolean? = null

    /**
     * 售价
     */
    @SerializedName("Price")
    var price: Double? = null

    /**
     * 赠送天数
     */
    @SerializedName("Days")
    var days: Int? = null

    /**
     * 是否是本卡赠送
     */
    @SerializedName("IsSelfCard")
    var isSelfCard: Boolean? = null

    /**
     * 当为自定义使用
     */
    @SerializedName("UseNum")
    var useNum: Int? = null

    /**
     * 礼券商品
     */
    @SerializedName("Items")
    var items: List<String>? = null

    /**
     *  ExpireType=1
     */
    @SerializedName("ExpireDays")
    var expireDays: Int? = null

    /**
     *  门店名称
     */
    @SerializedName("OrgName")
    var orgName: String? = null

    /**
     * 班次属性
     */
    @SerializedName("TypeName")
    var typeName: String? = null

    @SerializedName("State")
    var state: Int? = null


    /**
     * 参与活动的项目
     */
    @SerializedName("JoinItems")
    var joinItems: MutableList<String>? = null

    /**
     * 限消金额
     */
    @SerializedName("AmountLimit")
    var amountLimit: Double? = null

    /**
     * Parses expireTime with parseDate and the pattern below, then takes the result's time value
     * as milliseconds since the epoch; it is recomputed on every read.
     */
    private val expireTimeInt: Long
        get () =  parseDate("yyyy-MM-dd HH:mm:ss", expireTime).time

    /**
     * 判断是否过期
     */
    fun isExpired(): Boolean {
        // Strict less-than, so a coupon whose expiry equals the current millisecond is not yet
        // expired. expireType is not consulted here.
        return expireTimeInt < Date().time
    }


    /**
     * Defaults to 1 for every new instance and is kept through parcelling.
     */
    var count: Int = 1

    /**
     * Satisfies MultiItemEntity and is writable here, so the code that builds the list sets the
     * row type explicitly; it defaults to 0.
     */
    override var itemType: Int = 0
    var childSize: Int = 0

    var expanded = false

    /**
     * The Parcel constructor delegates here, so all property initializers run before the parcel
     * values overwrite them.
     */
    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // readValue pairs with writeValue, which stores a type tag, so a null Int comes back as
        // null; as? yields null instead of throwing if the stored type differs.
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
        // Pairs with writeStringList; a list written as null is read back as null rather than an
        // empty list.
        items = parcel.createStringArrayList()
        expireDays = parcel.readValue(Int::class.java.classLoader) as? Int
        orgName = parcel.readString()
        typeName = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        joinItems = parcel.createStringArrayList()
        amountLimit = parcel.readValue(Double::class.java.classLoader) as? Double
        count = parcel.readInt()
        itemType = parcel.readInt()
        childSize = parcel.readInt()
        // Decodes the byte written at the end of writeToParcel: any nonzero value is true.
        expanded = parcel.readByte() != 0.toByte()
    }

    /**
     * Each line must match the read at the same position in the Parcel constructor; a reordered or
     * skipped entry shifts every later value.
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
        parcel.writeStringList(items)
        parcel.writeValue(expireDays)
        parcel.writeString(orgName)
        parcel.writeString(typeName)
        parcel.writeValue(state)
        parcel.writeStringList(joinItems)
        parcel.writeValue(amountLimit)
        parcel.writeInt(count)
        parcel.writeInt(itemType)
        parcel.writeInt(childSize)
        // Booleans are stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (expanded) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparcelling this class.
     */
    companion object CREATOR : Parcelable.Creator<ActivityCouponModel> {
        override fun createFromParcel(parcel: Parcel): ActivityCouponModel {
            return ActivityCouponModel(parcel)
        }

        override fun newArray(size: Int): Array<ActivityCouponModel?> {
            // Returns an array of the requested size with every slot null.
            return arrayOfNulls(size)
        }
    }

    /**
     * Not written by writeToParcel or read by the Parcel constructor, so after a round trip it
     * holds its default 0.
     */
    @SerializedName("Total")
    var total: Int = 0

}
