/*
 * Registration user data that Gson can serialize and Android can pass between components as a
 * Parcelable. writeToParcel writes the nine fields in a fixed order, and the Parcel constructor
 * reads them back in exactly that order, so adding or moving a field means changing both in step.
 * Unlike the request models around it, it takes no Context and does not extend ReqBaseModel.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/*--------------注册用户参数类型-----------------*/
class ReqUserModel(): Parcelable {
    @SerializedName("Id")
    var id : String? = null
    @SerializedName("Name")
    var name : String? = null
    @SerializedName("Phone")
    var phone : String? = null
    @SerializedName("Pwd")
    var pwd : String? = null
    @SerializedName("PwdEnsure")
    var pwdEnsure : String? = null
    @SerializedName("Sex")
    var sex : Int? = null
    @SerializedName("Source")
    var source : Int? = null
    @SerializedName("Birthday")
    var birthday : String? = null

    @SerializedName("IsBindSMS")
    var isBindSMS : Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        phone = parcel.readString()
        pwd = parcel.readString()
        pwdEnsure = parcel.readString()
        // readValue keeps a null Int distinct from zero, and as? leaves sex null if the stored
        // value is not an Int.
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        source = parcel.readValue(Int::class.java.classLoader) as? Int
        birthday = parcel.readString()
        // One byte per boolean: any non-zero byte reads as true, matching the 1 or 0 written in
        // writeToParcel.
        isBindSMS = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(pwd)
        parcel.writeString(pwdEnsure)
        parcel.writeValue(sex)
        parcel.writeValue(source)
        parcel.writeString(birthday)
        parcel.writeByte(if (isBindSMS) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqUserModel> {
        override fun createFromParcel(parcel: Parcel): ReqUserModel {
            return ReqUserModel(parcel)
        }

        override fun newArray(size: Int): Array<ReqUserModel?> {
            return arrayOfNulls(size)
        }
    }
}
