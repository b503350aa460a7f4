/*
 * Holds one recharge or new-card record filled by Gson from the keys in each @SerializedName, and
 * parcels it between Android components. A Parcel carries no field names, so the parcel
 * constructor and writeToParcel must list the same fields in the same order. The payments and
 * sales lists are parceled item by item through their own models' creators. cardName and
 * cardOptType are recomputed from category and type on each read and are never stored.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor leaves every field null; Gson and the parcel constructor both fill
 * fields in from there.
 */
class AnalyseRechargeModel() : Parcelable {
    constructor(parcel: Parcel) : this() {
        cardId = parcel.readString()
        cardNo = parcel.readString()
        cardTypeId = parcel.readString()
        cardTypeName = parcel.readString()
        // readValue gives back null when null was written, and the safe cast keeps it null instead
        // of throwing; every boxed number and the Boolean below rely on this.
        category = parcel.readValue(Int::class.java.classLoader) as? Int
        corsOrgName = parcel.readString()
        couponNum = parcel.readValue(Int::class.java.classLoader) as? Int
        donate = parcel.readValue(Double::class.java.classLoader) as? Double
        id = parcel.readString()
        integral = parcel.readValue(Int::class.java.classLoader) as? Int
        isAnti = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        memberName = parcel.readString()
        memberPhone = parcel.readString()
        optCode = parcel.readString()
        optId = parcel.readString()
        optName = parcel.readString()
        optTime = parcel.readString()
        pay = parcel.readValue(Double::class.java.classLoader) as? Double
        // Mirrors writeTypedList, so a null list comes back null and an empty list comes back
        // empty.
        payments = parcel.createTypedArrayList(AnalyseRechargePaymentModel)
        reality = parcel.readValue(Double::class.java.classLoader) as? Double
        sales = parcel.createTypedArrayList(AnalyseRechargeSaleModel)
        snNo = parcel.readString()
        sysId = parcel.readValue(Int::class.java.classLoader) as? Int
        ticketEquity = parcel.readString()
        tickets = parcel.createStringArrayList()
        total = parcel.readValue(Double::class.java.classLoader) as? Double
        type = parcel.readValue(Int::class.java.classLoader) as? Int
    }


    @SerializedName("CardId")
    var cardId: String? = null
    //充值卡号
    @SerializedName("CardNo")
    var cardNo: String? = null
    //充值卡Id
    @SerializedName("CardTypeId")
    var cardTypeId: String? = null
    //充值卡名称
    @SerializedName("CardTypeName")
    var cardTypeName: String? = null
    //卡类型
    @SerializedName("Category")
    var category: Int? = null

    val cardName:String  get() {
        // Only 3 and 2 pick the first two labels; null or any other value, such as 1, falls to the
        // last.
        return if (category == 3) {
            "次卡"
        } else if (category == 2) {
            "权益卡"
        } else {
            "储值卡"
        }

    }
    //总店/分店
    @SerializedName("CorsOrgName")
    var corsOrgName: String? = null
    //劵包数量
    @SerializedName("CouponNum")
    var couponNum: Int? = null
    //赠送金额
    @SerializedName("Donate")
    var donate: Double? = null

    @SerializedName("Id")
    var id: String? = null
    //积分
    @SerializedName("Integral")
    var integral: Int? = null
    //是否能反结算
    @SerializedName("IsAnti")
    var isAnti: Boolean? = null
    //会员名字
    @SerializedName("MemberName")
    var memberName: String? = null
    //会员电话
    @SerializedName("MemberPhone")
    var memberPhone: String? = null
    //操作人Code
    @SerializedName("OptCode")
    var optCode: String? = null
    //操作人Id
    @SerializedName("OptId")
    var optId: String? = null
    //操作人Name
    @SerializedName("OptName")
    var optName: String? = null
    //操作时间
    @SerializedName("OptTime")
    var optTime: String? = null
    //应收金额
    @SerializedName("Pay")
    var pay: Double? = null
    //支付列表
    @SerializedName("Payments")
    var payments: List<AnalyseRechargePaymentModel>? = null

    @SerializedName("Reality")
    var reality: Double? = null

    @SerializedName("Sales")
    var sales: List<AnalyseRechargeSaleModel>? = null
    //编号
    @SerializedName("SnNo")
    var snNo: String? = null
    //系统Id
    @SerializedName("SysId")
    var sysId: Int? = null
    //权益券
    @SerializedName("TicketEquity")
    var ticketEquity: String? = null
    //设备券
    @SerializedName("Tickets")
    var tickets: List<String>? = null
    //总计
    @SerializedName("Total")
    var total: Double? = null
    //2:充值，其他:新开
    @SerializedName("Type")
    var type: Int? = null
    /**
     * This getter has no backing field, so neither Gson nor the parcel sees it. Type 2 gives the
     * first label, and null or any other value, such as 1, gives the second.
     */
    val cardOptType:String get(){
        return if (type == 2) {
            "充值"
        } else {
            "新开"
        }

    }

    /**
     * A new field must go at the same position here and in the parcel constructor, or every later
     * field is read from the wrong bytes. flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardId)
        parcel.writeString(cardNo)
        parcel.writeString(cardTypeId)
        parcel.writeString(cardTypeName)
        // writeValue rather than writeInt keeps a null number null across the parcel.
        parcel.writeValue(category)
        parcel.writeString(corsOrgName)
        parcel.writeValue(couponNum)
        parcel.writeValue(donate)
        parcel.writeString(id)
        parcel.writeValue(integral)
        parcel.writeValue(isAnti)
        parcel.writeString(memberName)
        parcel.writeString(memberPhone)
        parcel.writeString(optCode)
        parcel.writeString(optId)
        parcel.writeString(optName)
        parcel.writeString(optTime)
        parcel.writeValue(pay)
        // Each payment goes through its own writeToParcel, so that class must keep its read and
        // write order matched too.
        parcel.writeTypedList(payments)
        parcel.writeValue(reality)
        parcel.writeTypedList(sales)
        parcel.writeString(snNo)
        parcel.writeValue(sysId)
        parcel.writeString(ticketEquity)
        parcel.writeStringList(tickets)
        parcel.writeValue(total)
        parcel.writeValue(type)
    }

    /**
     * Zero, because the object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild it from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AnalyseRechargeModel> {
        override fun createFromParcel(parcel: Parcel): AnalyseRechargeModel {
            return AnalyseRechargeModel(parcel)
        }

        /**
         * Every slot in the returned array starts null.
         */
        override fun newArray(size: Int): Array<AnalyseRechargeModel?> {
            return arrayOfNulls(size)
        }
    }
}
