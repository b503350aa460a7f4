/*
 * Holds a Gson-parsed member account record that also serves as a list entry and can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order. getCopy produces a detached duplicate through a JSON round trip.
 * itemType is fixed at 1 and is not written to the parcel.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.GSON

//会员账户

class MemberModel() : MultiItemEntity, Parcelable {
    /**
     * Fixed at 1 so a multi-type list adapter can tell member rows apart from other
     * MultiItemEntity types such as MemberCouponModel, whose itemType defaults to 0.
     */
    override val itemType: Int = 1

    @SerializedName(value = "CTime")
    var cTime: String? = null
    @SerializedName(value = "CouponNum")
    var couponNum: Double? = null
    @SerializedName(value = "IsBindSMS")
    var isBindSMS: Boolean? = null
    @SerializedName(value = "Remark")
    var remark: String? = null
    @SerializedName(value = "Sex")
    var sex: Int? = null
    @SerializedName(value = "TicketNum")
    var ticketNum: Double? = null
    @SerializedName(value = "UserId")
    var userId: String? = null
    @SerializedName(value = "UserName")
    var userName: String? = null
    @SerializedName(value = "UserPhone")
    var userPhone: String? = null
    @SerializedName(value = "Id")
    var id: String? = null
    @SerializedName(value = "Name")
    var name: String? = null
    @SerializedName(value = "Phone")
    var phone: String? = null
    @SerializedName(value = "Pwd")
    var pwd: String? = null
    @SerializedName(value = "Source")
    var source: Int? = null
    @SerializedName(value = "Birthday")
    var birthday: String? = null;

    /**
     * Builds the copy by serializing to JSON with the shared GSON instance and parsing the result
     * back, so later edits to the copy do not change this instance.
     */
    fun getCopy(): MemberModel {
        return GSON.fromJson(GSON.toJson(this), MemberModel::class.java)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; boxed numbers and booleans use
     * readValue, so a null written by writeValue comes back as null rather than a default.
     */
    constructor(parcel: Parcel) : this() {
        cTime = parcel.readString()
        couponNum = parcel.readValue(Double::class.java.classLoader) as? Double
        isBindSMS = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        remark = parcel.readString()
        sex = parcel.readValue(Int::class.java.classLoader) as? Int
        ticketNum = parcel.readValue(Double::class.java.classLoader) as? Double
        userId = parcel.readString()
        userName = parcel.readString()
        userPhone = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        phone = parcel.readString()
        pwd = parcel.readString()
        source = parcel.readValue(Int::class.java.classLoader) as? Int
        birthday = parcel.readString()
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field would be read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cTime)
        parcel.writeValue(couponNum)
        parcel.writeValue(isBindSMS)
        parcel.writeString(remark)
        parcel.writeValue(sex)
        parcel.writeValue(ticketNum)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(userPhone)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(pwd)
        parcel.writeValue(source)
        parcel.writeString(birthday)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberModel> {
        override fun createFromParcel(parcel: Parcel): MemberModel {
            return MemberModel(parcel)
        }

        override fun newArray(size: Int): Array<MemberModel?> {
            return arrayOfNulls(size)
        }
    }
}
