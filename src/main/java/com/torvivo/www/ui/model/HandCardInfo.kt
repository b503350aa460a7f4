/*
 * Holds one hand card record that Gson fills from JSON through the SerializedName keys, and lets
 * that record pass between Android components as a Parcelable. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so both lists must change together or every
 * later field is read from the wrong slot. The nested technician bean follows the same pattern.
 * The computed properties at the end turn the numeric sex and state codes into display text and
 * icons.
 */
package com.torvivo.www.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.utils.ItemCheckable

/**
 * The empty primary constructor lets Gson and the Parcel constructor start from the default values
 * declared below.
 */
class HandCardInfo() : Parcelable, ItemCheckable {

    /**
     * Selection flag required by ItemCheckable; it is not written to the Parcel, so a parcelled
     * copy always comes back unchecked.
     */
    override var checked: Boolean = false

    @SerializedName("HCOpenTime")
    var hCOpenTime: String? = null

    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("Money")
    var money: Double = 0.0

    @SerializedName("HandCardGroupId")
    var handCardGroupId: String? = null

    @SerializedName("HandCardGroupNo")
    var handCardGroupNo: String? = null

    @SerializedName("IsLink")
    var isLink: Boolean = false

    @SerializedName("LinkName")
    var linkName: String? = null

    @SerializedName("LinkHandCardCodeList")
    var linkHandCardCodeList: String? = null

    /**
     * Typed as Any? so Gson accepts whatever JSON value arrives; these five Any? fields,
     * handCardGroupNo and the tech list are not parcelled and are null after a Parcel round trip.
     */
    @SerializedName("GuestTypeId")
    var guestTypeId: Any? = null

    @SerializedName("GuestTypeName")
    var guestTypeName: Any? = null

    @SerializedName("HandCardTypeItemId")
    var handCardTypeItemId: Any? = null

    @SerializedName("HandCardTypeItemName")
    var handCardTypeItemName: Any? = null

    @SerializedName("OrgName")
    var orgName: Any? = null

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("HandCardTypeId")
    var handCardTypeId: String? = null

    @SerializedName("HandCardState")
    var handCardState: Int = 0

    @SerializedName("HandCardTypeName")
    var handCardTypeName: String? = null

    @SerializedName("AreaTypeId")
    var areaTypeId: String? = null

    @SerializedName("AreaTypeName")
    var areaTypeName: String? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Ping")
    var ping: String? = null

    @SerializedName("Sex")
    var sex: Int = 0

    @SerializedName("LeaveMessage")
    var leaveMessage: String? = null

    @SerializedName("IsVirtual")
    var isVirtual: Int = 0

    @SerializedName("Operator")
    var operator: String? = null

    @SerializedName("OptTime")
    var optTime: String? = null

    @SerializedName("OpenHandCardTime")
    var openHandCardTime: String? = null

    @SerializedName("State")
    var state: Int = 0

    /** 是否已经结算 */
    @SerializedName("IsSettle")
    var isSettle: Boolean = false

    /**
     * Per-technician entries for this card; they exist only in the JSON form, since writeToParcel
     * skips this list.
     */
    @SerializedName("HandCardTechList")
    var handCardTechList: List<HandCardTechListBean>? = null

    /**
     * Rebuilds a card by reading values back in write order; a string slot written as null reads
     * back as null.
     */
    constructor(parcel: Parcel) : this() {
        hCOpenTime = parcel.readString()
        roomCode = parcel.readString()
        money = parcel.readDouble()
        handCardGroupId = parcel.readString()
        // Booleans travel as one byte, so any nonzero byte reads back as true.
        isLink = parcel.readByte() != 0.toByte()
        linkName = parcel.readString()
        linkHandCardCodeList = parcel.readString()
        id = parcel.readString()
        orgId = parcel.readString()
        handCardTypeId = parcel.readString()
        handCardState = parcel.readInt()
        handCardTypeName = parcel.readString()
        areaTypeId = parcel.readString()
        areaTypeName = parcel.readString()
        code = parcel.readString()
        ping = parcel.readString()
        sex = parcel.readInt()
        leaveMessage = parcel.readString()
        isVirtual = parcel.readInt()
        operator = parcel.readString()
        optTime = parcel.readString()
        openHandCardTime = parcel.readString()
        state = parcel.readInt()
        isSettle = parcel.readByte() != 0.toByte()
    }

    /**
     * Writes 24 values, and each position must match the read sequence in the Parcel constructor;
     * for example, moving roomCode after money would make the reader take a string from the
     * double's slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hCOpenTime)
        parcel.writeString(roomCode)
        parcel.writeDouble(money)
        parcel.writeString(handCardGroupId)
        // Encoded as 1 or 0 to match the nonzero check in the Parcel constructor.
        parcel.writeByte(if (isLink) 1 else 0)
        parcel.writeString(linkName)
        parcel.writeString(linkHandCardCodeList)
        parcel.writeString(id)
        parcel.writeString(orgId)
        parcel.writeString(handCardTypeId)
        parcel.writeInt(handCardState)
        parcel.writeString(handCardTypeName)
        parcel.writeString(areaTypeId)
        parcel.writeString(areaTypeName)
        parcel.writeString(code)
        parcel.writeString(ping)
        parcel.writeInt(sex)
        parcel.writeString(leaveMessage)
        parcel.writeInt(isVirtual)
        parcel.writeString(operator)
        parcel.writeString(optTime)
        parcel.writeString(openHandCardTime)
        parcel.writeInt(state)
        parcel.writeByte(if (isSettle) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable item for one technician's service on the card; its Parcel constructor and
     * writeToParcel share one fixed order of ten string and int fields.
     */
    class HandCardTechListBean() :Parcelable {

        @SerializedName("TechId")
        var techId: String? = null

        @SerializedName("TechCode")
        var techCode: String? = null

        @SerializedName("TechName")
        var techName: String? = null

        @SerializedName("TechSex")
        var techSex: Int = 0

        @SerializedName("ConsumeState")
        var consumeState: Int = 0

        @SerializedName("Duration")
        var duration: Int = 0

        @SerializedName("ItemCode")
        var itemCode: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("Remark")
        var remark: String? = null

        constructor(parcel: Parcel) : this() {
            techId = parcel.readString()
            techCode = parcel.readString()
            techName = parcel.readString()
            techSex = parcel.readInt()
            consumeState = parcel.readInt()
            duration = parcel.readInt()
            itemCode = parcel.readString()
            itemName = parcel.readString()
            itemId = parcel.readString()
            remark = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(techId)
            parcel.writeString(techCode)
            parcel.writeString(techName)
            parcel.writeInt(techSex)
            parcel.writeInt(consumeState)
            parcel.writeInt(duration)
            parcel.writeString(itemCode)
            parcel.writeString(itemName)
            parcel.writeString(itemId)
            parcel.writeString(remark)
        }

        override fun describeContents(): Int {
            return 0
        }
        /**
         * Named CREATOR so the Android Parcel framework finds it as the static CREATOR field when
         * unparcelling this class, for example inside a typed list.
         */
        companion object CREATOR : Parcelable.Creator<HandCardTechListBean> {
            override fun createFromParcel(parcel: Parcel): HandCardTechListBean {
                return HandCardTechListBean(parcel)
            }

            /**
             * Returns an array of the requested size filled with nulls, which the framework then
             * fills.
             */
            override fun newArray(size: Int): Array<HandCardTechListBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Applies the same CREATOR contract to the outer card; createFromParcel delegates straight to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<HandCardInfo> {
        override fun createFromParcel(parcel: Parcel): HandCardInfo {
            return HandCardInfo(parcel)
        }

        override fun newArray(size: Int): Array<HandCardInfo?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * 获取性别字符串
     */
    fun getSexText(): String{
        // Maps the sex code to a label; 2 and any other unlisted code fall to the last branch, so
        // sex = 2 gives "其他".
        return when (sex) {
            0 -> "女手牌"
            1 -> "男手牌"
            3 -> "儿童手牌"
            else -> "其他"
        }
    }

    /**
     * 获取性别图标
     */
    val sexImg: Int get() {
        // Picks the icon for the same codes as getSexText; unlisted codes return 0, which is not a
        // valid resource id, so a caller can test for 0 before setting an image.
        return when (sex) {
            0 -> R.mipmap.icon_sex_female
            1 -> R.mipmap.icon_sex_male
            3 -> R.mipmap.icon_sex_child_1
            else -> 0
        }
    }

    /**
     * 获取手牌状态文本
     * */
    val handCardStateStr: String get() {
        // Turns handCardState into a status label for codes 1 through 8; the field's default of 0,
        // as when the key is absent from the JSON, gives "未知".
        return when (handCardState) {
            1 -> "空闲"
            2 -> "占用"
            3 -> "停用"
            4 -> "留牌"
            5 -> "锁定"
            6 -> "预超时"
            7 -> "超时"
            8 -> "超消费"
            else -> "未知"
        }
    }

}
