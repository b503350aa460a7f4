/*
 * Payment request for paying consumption by member card, points or an SMS code, built on
 * ReqPaymentModel, with Gson using the SerializedName keys. The Parcelable part carries the eleven
 * fields declared here. The Parcel constructor reads them back in the same order writeToParcel
 * writes them, and CREATOR builds instances through that constructor.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReqConsumePaymentModel() : ReqPaymentModel(), Parcelable {
    @SerializedName("CardId")
    var cardId: String? = null

    @SerializedName("CardNo")// 会员卡号
    var cardNo: String? = null

    @SerializedName("CardTypeId")// 会员卡类型编号
    var cardTypeId: String? = null

    @SerializedName("CardTypeName")// 会员卡类型名称
    var cardTypeName: String? = null

    @SerializedName("CardCategory")
    var cardCategory: Int? = null// 会员卡配置，0为1对1会员卡。1为1对n会员卡。2为充值的储值会员卡；新增是没有卡类型

    @SerializedName("Remark")// 备注
    var remark: String? = null

    @SerializedName("Password")
    public var password: String? = null// 密码字段。会员卡支付、使用积分支付时必填


    @SerializedName("SmsVerifCode")// 短信验证码
    var smsVerifCode: String? = null

    @SerializedName("UserId")
    var userId: String? = null// 用户名。用于短信验证码登录的情况

    @SerializedName("IntergalAmount")
    public var intergalAmount: Double? = null// 使用的积分金额

    @SerializedName("IntergalNum")
    public var intergalNum: Int? = null// 使用的积分数目

    /**
     * Field order must match writeToParcel one for one; the nullable Int and Double values come
     * back through readValue, so a written null stays null.
     */
    constructor(parcel: Parcel) : this() {
        cardId = parcel.readString()
        cardNo = parcel.readString()
        cardTypeId = parcel.readString()
        cardTypeName = parcel.readString()
        // as? Int turns a null read into null instead of failing, which leaves cardCategory unset
        // when it was never filled.
        cardCategory = parcel.readValue(Int::class.java.classLoader) as? Int
        remark = parcel.readString()
        password = parcel.readString()
        smsVerifCode = parcel.readString()
        userId = parcel.readString()
        intergalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        intergalNum = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeString(cardNo)
        parcel.writeString(cardTypeId)
        parcel.writeString(cardTypeName)
        // writeValue is used for the nullable numbers because writeInt and writeDouble cannot
        // carry null.
        parcel.writeValue(cardCategory)
        parcel.writeString(remark)
        parcel.writeString(password)
        parcel.writeString(smsVerifCode)
        parcel.writeString(userId)
        parcel.writeValue(intergalAmount)
        parcel.writeValue(intergalNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReqConsumePaymentModel> {
        override fun createFromParcel(parcel: Parcel): ReqConsumePaymentModel {
            return ReqConsumePaymentModel(parcel)
        }

        /**
         * Returns a null-filled array of the given size for the framework's typed array reads.
         */
        override fun newArray(size: Int): Array<ReqConsumePaymentModel?> {
            return arrayOfNulls(size)
        }
    }

}
