/*
 * Describes one classic service item that Gson fills from capitalized JSON keys and that Android
 * components can pass to each other as a Parcelable. The secondary constructor and writeToParcel
 * form a pair: the constructor reads fields back in exactly the order writeToParcel wrote them,
 * and the CREATOR companion calls that constructor to rebuild instances. The checked flag from
 * ItemCheckable goes through the parcel too, so a selection survives the round trip.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

class RetClassicModel() : Parcelable, ItemCheckable { // 经典服务

    @SerializedName("State")
    var state: Int = 1// 状态 1：启用 0：禁用
        // 编号
    @SerializedName("Id")
    var id: String? = null
    // 服务项目分类（ItemCategory=1，经典服务
    @SerializedName("ItemCategory")
    var itemCategory: Int? = null
    // 名称（经典服务名称）
    @SerializedName("Name")
    var name: String? = null
    // 推荐位(0=不推荐 1 =推荐1 2 =推荐2 3=推荐3......)
    @SerializedName("PostType")
    var postType: Int? = null
    // 参考价
    @SerializedName("Price")
    var price: Double? = null
    // 排序
    @SerializedName("Sort")
    var sort: Int? = null
    // 部门编号
    @SerializedName("DeptId")
    var deptId: String? = null
    // 是否允许提前开始服务
    @SerializedName("AllowEarlyClass")
    var allowEarlyClass: Boolean = false
    // 是否允许延后开始服务
    @SerializedName("AllowLaterClass")
    var allowLaterClass: Boolean = false
    // 未指定师傅开始服务时间（单位分钟）
    @SerializedName("BeforNoAssignDuration")
    var beforNoAssignDuration: Int? = null
    // 换钟项目Ｉｄ
    @SerializedName("ChangeClassId")
    var changeClassId: String? = null
    // 换钟项目名称
    @SerializedName("ChangeClassName")
    var changeClassName: String? = null
    // 部门名称
    @SerializedName("DeptName")
    var deptName: String? = null
    // 服务结束时间
    @SerializedName("ETime")
    var eTime: String? = null
    // 提前可开始服务时间（单位分钟）
    @SerializedName("EarlyClassDuration")
    var earlyClassDuration: Int? = null
    // 是否加钟
    @SerializedName("IsAddClass")
    var isAddClass: Boolean = false
    // 服务开始时间
    @SerializedName("STime")
    var sTime: String? = null
    // 机构Ｉｄ
    @SerializedName("OrgId")
    var orgId: String? = null
    // 操作人名称
    @SerializedName("Operator")
    var operator: String? = null
    var personList: List<RetDataPerson>? = null
    /**
     * Selection flag required by ItemCheckable; it starts false and is the last value in the
     * parcel.
     */
    override var checked: Boolean = false

    /**
     * Reads values in the same order writeToParcel writes them, so moving or adding a field on one
     * side only shifts every later read onto the wrong value. Nullable numbers use readValue,
     * which gives back null, while Booleans come back from one byte, with any nonzero value
     * meaning true.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        name = parcel.readString()
        postType = parcel.readValue(Int::class.java.classLoader) as? Int
        price = parcel.readValue(Float::class.java.classLoader) as? Double
        sort = parcel.readValue(Int::class.java.classLoader) as? Int
        deptId = parcel.readString()
        allowEarlyClass = parcel.readByte().toInt() != 0
        allowLaterClass = parcel.readByte().toInt() != 0
        beforNoAssignDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        changeClassId = parcel.readString()
        changeClassName = parcel.readString()
        deptName = parcel.readString()
        eTime = parcel.readString()
        earlyClassDuration = parcel.readValue(Int::class.java.classLoader) as? Int
        isAddClass = parcel.readByte().toInt() != 0
        sTime = parcel.readString()
        // state is written after sTime, not where it is declared, so it is read at this point too.
        state = parcel.readInt()
        orgId = parcel.readString()
        operator = parcel.readString()
        personList = parcel.createTypedArrayList(RetDataPerson.CREATOR)
        checked = parcel.readByte().toInt() != 0
    }

    /**
     * Nullable Int and Double fields go through writeValue so that a null survives. Each Boolean
     * becomes a single byte, 1 for true and 0 for false, so allowEarlyClass = true writes 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeValue(itemCategory)
        parcel.writeString(name)
        parcel.writeValue(postType)
        parcel.writeValue(price)
        parcel.writeValue(sort)
        parcel.writeString(deptId)
        parcel.writeByte(if (allowEarlyClass) 1 else 0)
        parcel.writeByte(if (allowLaterClass) 1 else 0)
        parcel.writeValue(beforNoAssignDuration)
        parcel.writeString(changeClassId)
        parcel.writeString(changeClassName)
        parcel.writeString(deptName)
        parcel.writeString(eTime)
        parcel.writeValue(earlyClassDuration)
        parcel.writeByte(if (isAddClass) 1 else 0)
        parcel.writeString(sTime)
        parcel.writeInt(state)
        parcel.writeString(orgId)
        parcel.writeString(operator)
        parcel.writeTypedList(personList)
        parcel.writeByte(if (checked) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this creator through the static CREATOR field; newArray returns an all-null
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<RetClassicModel> {
        override fun createFromParcel(parcel: Parcel): RetClassicModel {
            return RetClassicModel(parcel)
        }

        override fun newArray(size: Int): Array<RetClassicModel?> {
            return arrayOfNulls(size)
        }
    }
}
