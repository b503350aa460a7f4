/*
 * Describes one commission category and can hold a tree of breakdowns, because extra, main and
 * items hold further instances of this same class. Gson fills the fields from JSON. The Parcel
 * constructor and writeToParcel copy the same fields in one fixed order and recurse into the
 * nested instances, and CREATOR builds instances from a Parcel.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CommissionDetailModel() : Parcelable {

    // 类别
    @SerializedName("ItemCategory")
    var itemCategory: Int? = null

    // 项目名称
    @SerializedName("ItemName")
    var itemName: String? = null

    // 额外加钟提成
    @SerializedName("AddClockComm")
    var addClockComm: Double? = null

    // 基础提成
    @SerializedName("BasicComm")
    var basicComm: Double? = null

    // 提成
    @SerializedName("Comm")
    var comm: Double? = null

    // 收入金额
    @SerializedName("Income")
    var income: Double? = null

    // 超钟提成
    @SerializedName("OverComm")
    var overComm: Double? = null

    // 营业额
    @SerializedName("Turnover")
    var turnover: Double? = null

    // 洁(提成)
    @SerializedName("CleanComm")
    var cleanComm: Double? = null

    // 房(提成)
    @SerializedName("ShareComm")
    var shareComm: Double? = null

    // 汇总字段
    @SerializedName("Extra")
    var extra: CommissionDetailModel? = null

    // 明细字段
    @SerializedName("Items")
    var items: MutableList<CommissionDetailModel>? = null

    // 汇总字段
    @SerializedName("Main")
    var main: CommissionDetailModel? = null

    @SerializedName("Add")
    var add: Double? = null

    // 买钟
    @SerializedName("Buy")
    var buy: Double? = null

    // 圈子
    @SerializedName("Call")
    var call: Double? = null

    // 点钟
    @SerializedName("Point")
    var point: Double? = null

    // 汇总字段
    @SerializedName("Total")
    var total: Double? = null

    // 转钟
    @SerializedName("Wheel")
    var wheel: Double? = null

    /**
     * Unlike the other fields this one is non-nullable, so a missing JSON key leaves it false. It
     * is parcelled as a single byte rather than through writeValue.
     */
    @SerializedName("IsNew")
    var isNew: Boolean = false

    //    数量
    @SerializedName("Count")
    var count: Double? = null
    //    开卡数
    @SerializedName("OpenNum")
    var openNum: Double? = null
    //    充值数
    @SerializedName("RechargeNum")
    var rechargeNum: Double? = null

    // 套餐类型
    @SerializedName("Category")
    var cardType: Int? = null

    /**
     * Each read takes the next value written by writeToParcel, so both methods must list the
     * fields in one order. A Double written as null by writeValue comes back as null. The nested
     * fields recurse into this constructor through readParcelable and CREATOR.
     */
    constructor(parcel: Parcel) : this() {
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        itemName = parcel.readString()
        addClockComm = parcel.readValue(Double::class.java.classLoader) as? Double
        basicComm = parcel.readValue(Double::class.java.classLoader) as? Double
        comm = parcel.readValue(Double::class.java.classLoader) as? Double
        income = parcel.readValue(Double::class.java.classLoader) as? Double
        overComm = parcel.readValue(Double::class.java.classLoader) as? Double
        turnover = parcel.readValue(Double::class.java.classLoader) as? Double
        cleanComm = parcel.readValue(Double::class.java.classLoader) as? Double
        shareComm = parcel.readValue(Double::class.java.classLoader) as? Double
        extra = parcel.readParcelable(CommissionDetailModel::class.java.classLoader)
        // createTypedArrayList pairs with writeTypedList: a list written as null comes back null,
        // and otherwise CREATOR rebuilds each element.
        items = parcel.createTypedArrayList(CREATOR)
        main = parcel.readParcelable(CommissionDetailModel::class.java.classLoader)
        add = parcel.readValue(Double::class.java.classLoader) as? Double
        buy = parcel.readValue(Double::class.java.classLoader) as? Double
        call = parcel.readValue(Double::class.java.classLoader) as? Double
        point = parcel.readValue(Double::class.java.classLoader) as? Double
        total = parcel.readValue(Double::class.java.classLoader) as? Double
        wheel = parcel.readValue(Double::class.java.classLoader) as? Double
        // Any nonzero byte counts as true, and writeToParcel only writes 1 or 0.
        isNew = parcel.readByte() != 0.toByte()

        count = parcel.readValue(Double::class.java.classLoader) as? Double
        openNum = parcel.readValue(Double::class.java.classLoader) as? Double
        rechargeNum = parcel.readValue(Double::class.java.classLoader) as? Double

        // cardType, keyed Category in JSON, is read last here and written last in writeToParcel,
        // so any new field must go at the same position on both sides.
        cardType = parcel.readValue(Int::class.java.classLoader) as? Int
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(itemCategory)
        parcel.writeString(itemName)
        parcel.writeValue(addClockComm)
        parcel.writeValue(basicComm)
        parcel.writeValue(comm)
        parcel.writeValue(income)
        parcel.writeValue(overComm)
        parcel.writeValue(turnover)
        parcel.writeValue(cleanComm)
        parcel.writeValue(shareComm)
        // writeParcelable records the class name before the contents, so the matching read needs a
        // class loader that can find CommissionDetailModel. A null value is written as a null
        // marker.
        parcel.writeParcelable(extra, flags)
        parcel.writeTypedList(items)
        parcel.writeParcelable(main, flags)
        parcel.writeValue(add)
        parcel.writeValue(buy)
        parcel.writeValue(call)
        parcel.writeValue(point)
        parcel.writeValue(total)
        parcel.writeValue(wheel)
        parcel.writeByte(if (isNew) 1.toByte() else 0.toByte())

        parcel.writeValue(count)
        parcel.writeValue(openNum)
        parcel.writeValue(rechargeNum)
        parcel.writeValue(cardType)
    }

    /**
     * Zero means none of the parcelled fields carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommissionDetailModel> {
        override fun createFromParcel(parcel: Parcel): CommissionDetailModel {
            return CommissionDetailModel(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<CommissionDetailModel?> {
            return arrayOfNulls(size)
        }
    }

}
