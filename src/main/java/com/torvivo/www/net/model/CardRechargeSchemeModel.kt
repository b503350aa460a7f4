/*
 * Holds one card recharge plan parsed by Gson, and implements Parcelable so a plan can travel
 * inside an Intent or Bundle. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, because a Parcel stores values by position rather than by name.
 * Adding a field means adding it to both methods at the same position.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 充值方案数据
 */
class CardRechargeSchemeModel() : Parcelable {

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name //名称
            : String? = null

    @SerializedName("Amount")
    var amount //套餐金额 (余额)
            : Double? = null

    @SerializedName("Donate")
    var donate //套餐赠送  (优惠)
            : Double? = null

    @SerializedName("CouponNum")
    var couponNum //赠送券数量
            : Int? = null

    @SerializedName("CTime")
    var cTime //创建日期
            : String? = null

    @SerializedName("Days")
    var days //有效期(天)
            : Int? = null

    @SerializedName("Months")
    var months //有效期(月)
            : Int? = null

    /** 是否自定义 */
    var isCustom = false

    /** 是否选中 */
    var isSelected = false

    /**
     * Rebuilds a plan from a Parcel and is reached through CREATOR.createFromParcel.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        // writeValue records whether the value was null, so readValue returns null for a missing
        // amount and the safe cast keeps the nullable Double.
        amount = parcel.readValue(Double::class.java.classLoader) as? Double
        donate = parcel.readValue(Double::class.java.classLoader) as? Double
        couponNum = parcel.readValue(Int::class.java.classLoader) as? Int
        cTime = parcel.readString()
        days = parcel.readValue(Int::class.java.classLoader) as? Int
        months = parcel.readValue(Int::class.java.classLoader) as? Int
        // Booleans are stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isCustom = parcel.readByte() != 0.toByte()
        isSelected = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeValue(amount)
        parcel.writeValue(donate)
        parcel.writeValue(couponNum)
        parcel.writeString(cTime)
        parcel.writeValue(days)
        parcel.writeValue(months)
        parcel.writeByte(if (isCustom) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    /**
     * Returns 0 because the plan holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable creator through a static field named CREATOR, which is why
     * the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<CardRechargeSchemeModel> {
        override fun createFromParcel(parcel: Parcel): CardRechargeSchemeModel {
            return CardRechargeSchemeModel(parcel)
        }

        override fun newArray(size: Int): Array<CardRechargeSchemeModel?> {
            return arrayOfNulls(size)
        }
    }
}
