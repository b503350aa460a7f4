/*
 * Describes a card record that Gson reads or writes by its @SerializedName keys and that Android
 * can also flatten into a Parcel. The Parcel form is a plain sequence: writeToParcel writes the
 * fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 实体卡实体
 */
class ReqCardModel() :Parcelable{
    @SerializedName("Id")
    var id:String?=null
    @SerializedName("OrgId")
    var orgId:String?=null
    @SerializedName("TypeId")
    var typeId:String?=null
    @SerializedName("TypeName")
    var typeName:String?=null
    @SerializedName("CardNo")
    var cardNo:String?=null
    /**
     * 实体卡状态
     */
    @SerializedName("CardType")
    var cardType:Int?=null
    @SerializedName("CardPing")
    var cardPing:String?=null
    @SerializedName("ExpireTime")
    var expireTime:String?=null
    @SerializedName("Remark")
    var remark:String?=null
    @SerializedName("IsBindSMS")
    var isBindSMS:Boolean=false
    @SerializedName("IsOverdue")
    var isOverdue:Boolean=false
    @SerializedName("Overdue")
    var overdue:Double?=null
    @SerializedName("OpenId")
    var openId:String?=null
    @SerializedName("OpenCode")
    var openCode:String?=null
    @SerializedName("OpenName")
    var openName:String?=null



    /**
     * Each read must match writeToParcel one for one, because reading a field out of turn shifts
     * every later value onto the wrong property.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        orgId = parcel.readString()
        typeId = parcel.readString()
        typeName = parcel.readString()
        cardNo = parcel.readString()
        // writeValue stores a type tag with the value, so a null cardType comes back as null, and
        // the safe cast gives null rather than throwing if the value is not an Int.
        cardType = parcel.readValue(Int::class.java.classLoader) as? Int
        cardPing = parcel.readString()
        expireTime = parcel.readString()
        remark = parcel.readString()
        // Each boolean takes one byte: true is written as 1 and false as 0, and any byte other
        // than zero reads back as true.
        isBindSMS = parcel.readByte() != 0.toByte()
        isOverdue = parcel.readByte() != 0.toByte()
        overdue = parcel.readValue(Double::class.java.classLoader) as? Double
        openId = parcel.readString()
        openCode = parcel.readString()
        openName = parcel.readString()
    }



    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(orgId)
        parcel.writeString(typeId)
        parcel.writeString(typeName)
        parcel.writeString(cardNo)
        parcel.writeValue(cardType)
        parcel.writeString(cardPing)
        parcel.writeString(expireTime)
        parcel.writeString(remark)
        parcel.writeByte(if (isBindSMS) 1 else 0)
        parcel.writeByte(if (isOverdue) 1 else 0)
        parcel.writeValue(overdue)
        parcel.writeString(openId)
        parcel.writeString(openCode)
        parcel.writeString(openName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that the Parcelable mechanism looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ReqCardModel> {
        override fun createFromParcel(parcel: Parcel): ReqCardModel {
            return ReqCardModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqCardModel?> {
            return arrayOfNulls(size)
        }
    }


}
