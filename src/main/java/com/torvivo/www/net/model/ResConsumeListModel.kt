/*
 * Models the consume-list response. Gson fills retData with hand-card and room details,
 * member-card balance, available coupons and tickets, money totals and a list of Consume lines.
 * Each Consume is also a row in a sectioned, checkable list: itemType, the flag getters and the
 * color getters turn its settle, cancel and donate state into display choices. Pricing goes
 * through realAmount, which takes the first matching discount source and, for a selected sFav,
 * reads favDeductionAmount. Consume and Item are Parcelable with reads mirroring writes, and the
 * list extensions at the end sum amounts by ticket type.
 */
package com.torvivo.www.net.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.Ticket
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.ItemCheckable
import com.torvivo.www.utils.divide
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.subtract
import kotlin.math.max
import kotlin.math.min

/**
 * Response wrapper whose payload sits under the JSON key RetData; it stays null when that key is
 * absent.
 */
class ResConsumeListModel : ResBaseModel() {
    @SerializedName(value = "RetData") //返回数据
    var retData: RetData? = null

    /**
     * Payload for one hand card: card and room details, balance, available offers, money totals
     * and the per-line ConsumeList. Every field is nullable, so an absent key leaves null rather
     * than a default.
     */
    class RetData {
        @SerializedName(value = "ItemList")
        var itemList: MutableList<Item>? = null

        @SerializedName(value = "HandCardAreaName") //手牌区域
        var handCardAreaName: String? = null

        @SerializedName(value = "HandCardTypeName") //手牌类型名称
        var handCardTypeName: String? = null

        @SerializedName(value = "HandCardRemark") //手牌备注
        var handCardRemark: String? = null

        @SerializedName(value = "RoomCardInfo") //房牌
        var roomCardInfo: String? = null

        @SerializedName(value = "IsNight") //夜间模式
        var isNight: Boolean? = null

        @SerializedName(value = "HCOpenTime") //手牌开场时间
        var hCOpenTime: String? = null

        @SerializedName(value = "HandCardState") //手牌状态
        var handCardState: Int? = null

        @SerializedName(value = "RoomState") //房牌状态
        var roomState: Int? = null

        @SerializedName(value = "RoomRemark") //房牌备注
        var roomRemark: String? = null

        @SerializedName(value = "CardConsumeRatio") //会员卡消费比例
        var cardConsumeRatio: Double? = null

        @SerializedName(value = "CardUseableMoney") //可用余额
        var cardUseableMoney: Double? = null

        @SerializedName(value = "Coupons") //可用卡券
        var availableCoupons: MutableList<ConsumeFavModel>? = null

        @SerializedName(value = "Tickets") //可用卡券
        var availableTickets: MutableList<ConsumeFavModel>? = null

        @SerializedName(value = "TotalCash") //支付金额
        var totalCash: Double? = null

        @SerializedName(value = "TotalDiscount") //折扣金额
        var totalDiscount: Double? = null

        @SerializedName(value = "TotalDonate") //赠送金额
        var totalDonate: Double? = null

        @SerializedName(value = "TotalConsume") //消费金额
        var totalConsume: Double? = null

        @SerializedName(value = "EveryConsumeType") //按位拆单类型
        var everyConsumeType: Int? = null

        @SerializedName(value = "EveryAmount") //单拆金额
        var everyAmount: Double? = null

        @SerializedName(value = "DeductionAmount") //抵扣金额
        var deductionAmount: Int? = null

        @SerializedName(value = "HandCardDuration")// 手牌到钟时间
        var handCardDuration: Int? = null

        @SerializedName(value = "ConsumeList") //消费列表
        var consumeList: List<Consume>? = null

        open class Consume : SectionEntity, ItemCheckable,Parcelable {
            constructor()

            /**
             * Rebuilds a line from a Parcel. Each read must match the type and position of the
             * matching write in writeToParcel, because Parcel data has no field names and one
             * shifted read misaligns every later field.
             */
            constructor(parcel: Parcel) : this() {
                // Rebuilt with Ticket's creator; a list written as null reads back as null.
                ticketList = parcel.createTypedArrayList(Ticket)
                allowDownClockTime = parcel.readString()
                // Nullable values go through readValue, which records null explicitly; the safe
                // cast keeps that null instead of throwing.
                canFullcutCount = parcel.readValue(Double::class.java.classLoader) as? Double
                cardIsAllowPay = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                clockType = parcel.readValue(Int::class.java.classLoader) as? Int
                consumeId = parcel.readString()
                // Non-null Doubles use readDouble, paired with writeDouble on the other side.
                count = parcel.readDouble()
                couponGroupId = parcel.readString()
                couponGroupDeductionAmount = parcel.readValue(Double::class.java.classLoader) as? Double
                couponGroupPrice = parcel.readValue(Double::class.java.classLoader) as? Double
                cTime = parcel.readString()
                discMoney = parcel.readDouble()
                discount = parcel.readDouble()
                dispatchSex = parcel.readValue(Int::class.java.classLoader) as? Int
                duration = parcel.readValue(Int::class.java.classLoader) as? Int
                eTime = parcel.readString()
                fullcutMoney = parcel.readDouble()
                fullcutId = parcel.readString()
                handCardCode = parcel.readString()
                handCardOpenTime = parcel.readString()
                // Non-null Booleans travel as one byte, 1 for true and 0 for false.
                isCancel = parcel.readByte() != 0.toByte()
                isDelay = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isDisc = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isDonate = parcel.readByte() != 0.toByte()
                isForceDown = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isFullcut = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isFullcutTearOpen = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isNotice = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isOnlyCash = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isOut = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
                isSettle = parcel.readByte() != 0.toByte()
                itemCategory = parcel.readValue(Int::class.java.classLoader) as? Int
                itemCode = parcel.readString()
                itemId = parcel.readString()
                itemName = parcel.readString()
                linkHandCardCode = parcel.readString()
                noticeId = parcel.readString()
                openId = parcel.readString()
                openName = parcel.readString()
                price = parcel.readDouble()
                priority = parcel.readString()
                remainTime = parcel.readValue(Int::class.java.classLoader) as? Int
                roomCode = parcel.readString()
                roomId = parcel.readString()
                roomName = parcel.readString()
                salesCode = parcel.readString()
                salesName = parcel.readString()
                settleId = parcel.readString()
                state = parcel.readValue(Int::class.java.classLoader) as? Int
                sTime = parcel.readString()
                techSex = parcel.readValue(Int::class.java.classLoader) as? Int
                techId = parcel.readString()
                techCode = parcel.readString()
                techName = parcel.readString()
                waitTime = parcel.readString()
                // Single Ticket is read with Ticket's class loader; a null written by
                // writeParcelable comes back as null.
                ticket = parcel.readParcelable(Ticket::class.java.classLoader)
                isHeader = parcel.readByte() != 0.toByte()
                total = parcel.readDouble()
                paied = parcel.readDouble()
                unpay = parcel.readDouble()
                status = parcel.readInt()
                checked = parcel.readByte() != 0.toByte()
                mealGroupId = parcel.readString()
                isManualDisc = parcel.readByte() != 0.toByte()
                manualDiscRate = parcel.readValue(Double::class.java.classLoader) as? Double
                // CREATOR here is Consume's own companion, so package children are rebuilt
                // recursively with this same layout.
                packageItems = parcel.createTypedArrayList(CREATOR)
                packageLastIndex = parcel.readByte() != 0.toByte()
                sFav = parcel.readParcelable(ConsumeFavModel::class.java.classLoader)
                skuId = parcel.readString()
                skuName = parcel.readString()
            }

            /**
             * Writes fields in exactly the order the Parcel constructor reads them, so a new field
             * must go in at the same position in both. Fields written neither here nor there, such
             * as createTime, consumeCode, isExpandMenu, childSize, handCardCodes and isExpand,
             * come back from a Parcel at their defaults.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeTypedList(ticketList)
                parcel.writeString(allowDownClockTime)
                parcel.writeValue(canFullcutCount)
                parcel.writeValue(cardIsAllowPay)
                parcel.writeValue(clockType)
                parcel.writeString(consumeId)
                parcel.writeDouble(count)
                parcel.writeString(couponGroupId)
                parcel.writeValue(couponGroupDeductionAmount)
                parcel.writeValue(couponGroupPrice)
                parcel.writeString(cTime)
                parcel.writeDouble(discMoney)
                parcel.writeDouble(discount)
                parcel.writeValue(dispatchSex)
                parcel.writeValue(duration)
                parcel.writeString(eTime)
                parcel.writeDouble(fullcutMoney)
                parcel.writeString(fullcutId)
                parcel.writeString(handCardCode)
                parcel.writeString(handCardOpenTime)
                parcel.writeByte(if (isCancel) 1 else 0)
                parcel.writeValue(isDelay)
                parcel.writeValue(isDisc)
                parcel.writeByte(if (isDonate) 1 else 0)
                parcel.writeValue(isForceDown)
                parcel.writeValue(isFullcut)
                parcel.writeValue(isFullcutTearOpen)
                parcel.writeValue(isNotice)
                parcel.writeValue(isOnlyCash)
                parcel.writeValue(isOut)
                parcel.writeByte(if (isSettle) 1 else 0)
                parcel.writeValue(itemCategory)
                parcel.writeString(itemCode)
                parcel.writeString(itemId)
                parcel.writeString(itemName)
                parcel.writeString(linkHandCardCode)
                parcel.writeString(noticeId)
                parcel.writeString(openId)
                parcel.writeString(openName)
                parcel.writeDouble(price)
                parcel.writeString(priority)
                parcel.writeValue(remainTime)
                parcel.writeString(roomCode)
                parcel.writeString(roomId)
                parcel.writeString(roomName)
                parcel.writeString(salesCode)
                parcel.writeString(salesName)
                parcel.writeString(settleId)
                parcel.writeValue(state)
                parcel.writeString(sTime)
                parcel.writeValue(techSex)
                parcel.writeString(techId)
                parcel.writeString(techCode)
                parcel.writeString(techName)
                parcel.writeString(waitTime)
                parcel.writeParcelable(ticket, flags)
                parcel.writeByte(if (isHeader) 1 else 0)
                parcel.writeDouble(total)
                parcel.writeDouble(paied)
                parcel.writeDouble(unpay)
                parcel.writeInt(status)
                parcel.writeByte(if (checked) 1 else 0)
                parcel.writeString(mealGroupId)
                parcel.writeByte(if (isManualDisc) 1 else 0)
                parcel.writeValue(manualDiscRate)
                parcel.writeTypedList(packageItems)
                parcel.writeByte(if (packageLastIndex) 1 else 0)
                parcel.writeParcelable(sFav, flags)
                parcel.writeString(skuId)
                parcel.writeString(skuName)
            }

            /**
             * Nothing here writes a file descriptor, so the flags are 0.
             */
            override fun describeContents(): Int {
                return 0
            }

            //标题：-1，有套餐组的套餐：1，商品：2，其他：0
            override val itemType: Int
                get() = when {
                    // Header test comes first, so a header row is -1 whatever its category.
                    isHeader -> -1
                    // A package (category 4) is type 1 only when its meal group id is not empty; a
                    // package with an empty meal group falls through to 0, while a product
                    // (category 3) is 2.
                    itemCategory == 4 && isNotEmpty(mealGroupId.getOe()) -> 1
                    itemCategory == 3 -> 2
                    else -> 0
                }

            @SerializedName(value = "CouponGroupId") //组合id码
            var couponGroupId: String? = null

            @SerializedName(value = "CouponGroupDeductionAmount") //组合抵扣金额
            var couponGroupDeductionAmount: Double? = null

            @SerializedName(value = "CouponGroupPrice") //组合原价金额
            var couponGroupPrice: Double? = null

            @SerializedName(value = "LinkHandCardCode") //关联手牌
            var linkHandCardCode: String? = null

            @SerializedName(value = "ItemName") //项目名称
            var itemName: String? = null

            /**
             * Non-null with a 0.0 default, so a missing key still gives a usable factor in every
             * price-times-count amount below.
             */
            @SerializedName(value = "Price") //项目原价
            var price: Double = 0.0

            @SerializedName(value = "TechName") //技师名称
            var techName: String? = null

            /**
             * Double rather than Int, so fractional quantities multiply straight into the line
             * amount.
             */
            @SerializedName(value = "Count") //个数
            var count: Double = 0.0

            @SerializedName(value = "IsOnlyCash") //是否不允许折扣
            var isOnlyCash: Boolean? = null

            @SerializedName(value = "Duration") //钟数
            var duration: Int? = null

            @SerializedName(value = "IsNotice") //是否点火
            var isNotice: Boolean? = false

            @SerializedName(value = "IsOut") //是否出街
            var isOut: Boolean? = null

            /**
             * Non-null flag; together with isCancel and isDonate it decides isChoosable, the flag
             * getters and the grayed colors.
             */
            @SerializedName(value = "IsSettle") //是否已结账
            var isSettle: Boolean = false

            @SerializedName(value = "Ticket") //自定义单种卡券
            var ticket: Ticket? = null

            @SerializedName(value = "TicketList") //自定义特殊卡券
            var ticketList: MutableList<Ticket>? = null

            @SerializedName(value = "ClockType") //钟类型
            var clockType: Int? = null

            @SerializedName(value = "SalesCode") //销售code
            var salesCode: String? = null

            @SerializedName(value = "SalesName") //销售名称
            var salesName: String? = null

            @SerializedName(value = "WaitTime") //等待时间
            var waitTime: String? = null

            @SerializedName(value = "IsCancel") //是否退钟
            var isCancel: Boolean = false

            @SerializedName(value = "OpenName") //开钟人名称
            var openName: String? = null

            @SerializedName(value = "OpenId") //开钟人id
            var openId: String? = null

            @SerializedName(value = "TechId") //技师id
            var techId: String? = null

            @SerializedName(value = "TechCode") //技师code
            var techCode: String? = null

            @SerializedName(value = "ItemId") //项目id
            var itemId: String? = null

            @SerializedName(value = "ItemCode") //项目code
            var itemCode: String? = null

            @SerializedName(value = "SkuId") //规格id码
            var skuId: String? = null

            @SerializedName(value = "SkuName") //规格label
            var skuName: String? = null

            @SerializedName(value = "ItemCategory") //类型  主项1，2附项，3商品，4套餐
            var itemCategory: Int? = null

            @SerializedName(value = "STime") //开钟时间
            var sTime: String? = null

            @SerializedName(value = "ETime") //结束时间
            var eTime: String? = null

            @SerializedName(value = "IsForceDown") //是否强制下班
            var isForceDown: Boolean? = null

            @SerializedName(value = "IsDelay") //是否走加
            var isDelay: Boolean? = null

            @SerializedName(value = "AllowDownClockTime") //允许下钟时间
            var allowDownClockTime: String? = null

            @SerializedName(value = "CTime") //创建时间
            var cTime: String? = null

            @SerializedName(value = "State") //状态
            var state: Int? = null

            @SerializedName(value = "RemainTime") //剩余到钟时间
            var remainTime: Int? = null

            @SerializedName(value = "ConsumeId") //主键
            var consumeId: String? = null

            @SerializedName(value = "IsDonate") //是否赠送
            var isDonate: Boolean = false

            @SerializedName(value = "IsFullcut") //是否满减
            var isFullcut: Boolean? = null

            @SerializedName(value = "FullcutMoney") //满减金额
            var fullcutMoney: Double = 0.0

            @SerializedName(value = "FullcutId") //满减ID码
            var fullcutId: String? = null

            @SerializedName(value = "DispatchSex") //派钟性别（0：女，1：男，2：不限，3：儿童）
            var dispatchSex: Int? = null

            @SerializedName(value = "TechSex") //技师性别（0：女，1：男，3：儿童）
            var techSex: Int? = null

            @SerializedName(value = "Priority") //优先度
            var priority: String? = null

            @SerializedName(value = "HandCardCode") //手牌Code;
            var handCardCode: String? = null

            /**
             * discount is what realAmount, favDeductionAmount and amountColor use. discMoney is
             * what the total extension at the end sums for lines without a ticket.
             */
            @SerializedName(value = "Discount") //折扣金额
            var discount: Double = 0.0 //discount

            @SerializedName(value = "DiscMoney") //折扣金额
            var discMoney: Double = 0.0 //discount

            @SerializedName(value = "CardIsAllowPay") //卡余额，是否允许使用
            var cardIsAllowPay: Boolean? = null

            @SerializedName(value = "HandCardOpenTime") //开手牌时间
            var handCardOpenTime: String? = null

            @SerializedName(value = "CanFullcutCount") //可满减数量
            var canFullcutCount: Double? = null

            @SerializedName(value = "IsDisc") //是否折扣
            var isDisc: Boolean? = null

            @SerializedName(value = "IsFullcutTearOpen")
            var isFullcutTearOpen: Boolean? = null

            @SerializedName(value = "NoticeId") //点火Id
            var noticeId: String? = null

            @SerializedName(value = "RoomCode") //房牌号
            var roomCode: String? = null

            @SerializedName(value = "RoomId") //房牌Id
            var roomId: String? = null

            @SerializedName(value = "RoomName") //房牌名称
            var roomName: String? = null

            @SerializedName(value = "CreateTime")
            var createTime: String? = null

            @SerializedName(value = "OperaTechCode")
            var operaTechCode: String? = null

            @SerializedName(value = "OperaRealName")
            var operaRealName: String? = null

            @SerializedName(value = "MealSort")
            var mealSort: String? = null

            @SerializedName(value = "CheckoutTime")
            var checkoutTime: String? = null

            @SerializedName(value = "ConsumeCode")
            var consumeCode: String? = null

            @SerializedName(value = "SettleId") //结账Id
            var settleId: String? = null

            //--------------------------------UI--------------------------------
            var total: Double = 0.0
            var paied: Double = 0.0
            var unpay: Double = 0.0
            var status: Int = 0

            /**
             * Drives itemType: a package with a non-empty meal group becomes row type 1.
             */
            @SerializedName(value = "MealGroupId")
            var mealGroupId: String? = null
            /**
             * Set locally. When true and manualDiscRate is non-null, manualDiscAmount applies the
             * rate and realAmount subtracts it ahead of any selected sFav.
             */
            var isManualDisc: Boolean=false
            var manualDiscRate: Double? = null

            /**
             * 用于套餐打包
             */
            var packageItems: List<Consume>? = null

            /**
             * A line can be selected only while it is not cancelled, settled or donated.
             */
            val isChoosable: Boolean
                get() = !isCancel && !isSettle && !isDonate

            /**
             * Headers never count as chosen. A checked line that later becomes cancelled, settled
             * or donated drops out here even though checked stays true.
             */
            val hasChoosed: Boolean
                get() = checked && !isHeader && isChoosable

            /**
             * Header flag required by the section list; the accessors only pass the value through.
             */
            override var isHeader: Boolean = false
                get() = field
                set(value) {
                    field = value
                }

            override var checked: Boolean = false


            /**
             * Settled takes precedence over cancelled, and cancelled over donated, so a line that
             * is both settled and cancelled shows the paid flag.
             */
            val flagRes: Int?
                get() = when {
                    isSettle -> R.mipmap.flag_paied
                    isCancel -> R.mipmap.flag_refund
                    isDonate -> R.mipmap.flag_given
                    else -> null
                }

            /**
             * Same precedence as flagRes, so icon, label and color always agree for a line.
             */
            val flagStr: String
                get() = when {
                    isSettle -> "已结账"
                    isCancel -> "退单"
                    isDonate -> "赠单"
                    else -> ""
                }

            val flagColor: Int
                get() = when {
                    isSettle -> R.color.color_ccc
                    isCancel -> R.color.c_g_1
                    isDonate -> R.color.c_b_1
                    else -> R.color.white
                }

            /**
             * Donated lines keep the normal title color here; only settled and cancelled lines are
             * grayed.
             */
            val nameColor: Int
                get() = when {
                    isSettle -> R.color.color_ccc
                    isCancel -> R.color.color_ccc
                    else -> R.color.color_title
                }

            val handCardColor: Int
                get() = when {
                    isSettle -> R.color.color_ccc
                    isCancel -> R.color.color_ccc
                    else -> R.color.color_666
                }


            /**
             * Unlike nameColor, donated lines are grayed as well.
             */
            val infoColor: Int
                get() = when {
                    isSettle -> R.color.color_ccc
                    isCancel -> R.color.color_ccc
                    isDonate -> R.color.color_ccc
                    else -> R.color.color_999
                }

            /**
             * Cancel is tested before discount: a cancelled line with discount 5 is gray, while an
             * active one with the same discount is red.
             */
            val amountColor: Int
                get() = when {
                    isCancel -> R.color.color_ccc
                    discount > 0 -> R.color.red
                    else -> R.color.color_title
                }

            //已选优惠
            var sFav: ConsumeFavModel? = null
                set(value) {
                    field = value
                }



            /**
             * Null and any unlisted value fall back to 女, the same text as 0; only -1 gives 未知.
             */
            val dispatchSexStr: String
                get() = when (dispatchSex) {
                    -1 -> "未知"
                    0 -> "女"
                    1 -> "男"
                    2 -> "不限"
                    3 -> "儿童"
                    else -> "女"
                }

            /**
             * Line amount before any discount, e.g. price 38 and count 2 give 76.
             */
            val totalAmount: Double
                get() = multiply(price, count)

            val manualDiscAmount:Double
                get() = if (isManualDisc&&manualDiscRate != null) {
                DiscType.fromInt(sysOrgSet?.discType).handleAmountPoint(multiply(multiply(price,count),1-manualDiscRate.getOe()))
            }else{
                0.0
            }

            //实际金额
            fun realAmount(isCard:Boolean=false): Double {
                // The first matching rule wins: coupon group, then donate, full-cut, manual
                // discount, selected sFav, plain discount, and finally the undiscounted line. For
                // example, price 50 and count 2 with a coupon group deducting 30 give 70, even if
                // isDonate is also true.
                return when {
                    isNotEmpty(couponGroupId) -> subtract(multiply(price, count), couponGroupDeductionAmount.getOe())
                    isDonate -> 0.0
                    isFullcut.getOe() -> subtract(multiply(price, count),fullcutMoney)
                    isManualDisc -> subtract(multiply(price, count),manualDiscAmount)
                    // With sFav set, the return below exits realAmount directly. A sFav that is
                    // not a coupon yields 0.0, which matches favDeductionAmount taking the whole
                    // line for it.
                    sFav!=null -> sFav.let {
                        val amount=when{
                            sFav!!.isCoupon -> {
                                when (TicketType.fromInt(sFav!!.couponType)) {
                                    TicketType.free -> 0.0
                                    TicketType.discount ->
                                        if (sFav!!.deductionAmount != 0.0) {
                                            if (sFav!!.isShare.getOe()) {
                                                subtract(subtract(multiply(price, count), discount),favDeductionAmount)
                                            } else {
                                                subtract(multiply(price, count), favDeductionAmount)
                                            }
                                        } else {
                                            multiply(price, count)
                                        }
                                    TicketType.cash,
                                    TicketType.coupon -> {
                                        if (sFav!!.isShare.getOe()) {
                                            max(subtract(subtract(multiply(price, count), discount),favDeductionAmount),0.0)
                                        } else {
                                            max(subtract(multiply(price, count), favDeductionAmount),0.0)
                                        }
                                    }
                                    else ->  multiply(price, count)
                                }
                            }
                            else ->  0.0
                        }
                        // When paying by card, a selected offer whose isCard is not true leaves
                        // nothing to charge on this line.
                        return if (isCard&&sFav?.isCard.getOe().not()){
                            0.0
                        }else{
                            amount
                        }
                    }
                    // Reached only when no earlier rule matched; otherwise the full line is
                    // returned with no discount.
                    isDisc.getOe() -> subtract(multiply(price, count),discount)

                    else -> multiply(price, count)
                }
            }

            //sfav实际抵扣金额
            val favDeductionAmount: Double
                get() = sFav.let {
                    // Zero without sFav. A sFav that is not a coupon deducts the whole line
                    // amount.
                    return if (sFav!=null){
                        when {
                            sFav!!.isCoupon -> {
                                when (TicketType.fromInt(sFav!!.couponType)) {
                                    // Free tickets deduct the whole base, leaving nothing to pay;
                                    // the base is the line less discount when shared, otherwise
                                    // the full line.
                                    TicketType.free ->
                                        if (sFav!!.isShare.getOe()) {
                                            subtract(multiply(price, count),discount)
                                        } else {
                                            multiply(price, count)
                                        }
                                    TicketType.discount ->
                                        if (sFav!!.deductionAmount.getOe()!=0.0) {
                                            // deductionAmount is read on a ten-point scale: 8
                                            // gives a rate of 0.8.
                                            val rate = divide(sFav!!.deductionAmount.getOe(), 10.0)
                                            if (sFav!!.isShare.getOe()) {
                                                // The payable part is base × rate, passed through
                                                // DiscType.fromInt(1).handleAmountPoint, and the
                                                // deduction is the base minus that. For example,
                                                // base 100 at rate 0.8 pays 80 and deducts 20 when
                                                // that step keeps 80 as is.
                                                subtract(subtract(multiply(price, count),discount),DiscType.fromInt(1).handleAmountPoint(multiply(subtract(multiply(price,count),discount), rate)))
                                            } else {
                                                subtract(multiply(price, count),DiscType.fromInt(1).handleAmountPoint(multiply(multiply(price,count), rate)) )
                                            }
                                        } else {
                                            multiply(price, count)
                                        }
                                    TicketType.cash,
                                    TicketType.coupon -> {
                                        // Face value is capped at the base, e.g. a 50 coupon on a
                                        // 30 line deducts 30, so realAmount cannot go negative
                                        // through this path.
                                        var f = sFav!!.deductionAmount.getOe()
                                        if (sFav!!.isShare.getOe()) {
                                            if (subtract(multiply(price, count),discount)<f){
                                                f=subtract(multiply(price, count),discount)
                                            }

                                            f
                                        } else {
                                            if (multiply(price, count)<f){
                                                f=multiply(price, count)
                                            }
                                            f
                                        }
                                    }
                                    else ->  0.0
                                }
                            }
                            else ->  multiply(price, count)
                        }
                    }else{
                        0.0
                    }
                }

            /**
             * Text label for the category codes listed on itemCategory; null or unknown gives 未知.
             */
            val typeText: String
                get() = when (itemCategory) {
                    1 -> "主项"
                    2 -> "附项"
                    3 -> "商品"
                    4 -> "套餐"
                    else -> "未知"
                }

            /**
             * Anything other than 0 or 3, including null, shows the male icon, while
             * techSexStrWhite falls back to 女 for the same values.
             */
            val techSexImgWhite: Int
                get() = when (techSex) {
                    0 -> R.mipmap.icon_sex_female
                    1 -> R.mipmap.icon_sex_male
                    3 -> R.mipmap.icon_sex_child_1
                    else -> R.mipmap.icon_sex_male
                }

            val techSexStrWhite: String
                get() = when (techSex) {
                    0 -> "女"
                    1 -> "男"
                    3 -> "儿童"
                    else -> "女"
                }

            /**
             * Type 1, any unlisted value and null all read as 轮钟.
             */
            val clockName: String
                get() = when (clockType) {
                    2 -> "点钟"
                    3 -> "C钟"
                    4 -> "加钟"
                    5 -> "选钟"
                    6 -> "买钟"
                    else -> "轮钟"
                }

            /**
             * Short label; unlike clockName, an unknown type gives an empty string.
             */
            val clockStrSort: String
                get() = when (clockType) {
                    1 -> "轮"
                    2 -> "点"
                    3 -> "Call"
                    4 -> "加"
                    5 -> "选"
                    6 -> "M"
                    else -> ""
                }

            /**
             * Sort key that reorders clock types, so that ascending order runs 轮, 选, 点, Call, M,
             * 加; unknown types sort together with 轮 as 1.
             */
            val clockTypeSort: Int
                get() = when (clockType) {
                    1 -> 1
                    2 -> 3
                    3 -> 4
                    4 -> 6
                    5 -> 2
                    6 -> 5
                    else -> 1
                }

            /**
             * Deep copy by a JSON round trip through the shared GSON, so the result shares no
             * Ticket, sFav or list instances with this line. Only fields Gson writes survive, and
             * getters without a backing field, such as itemType, are recomputed from the copied
             * fields.
             */
            fun copy(): Consume {
            val s = GSON.toJson(this)
                val t: Consume = GSON.fromJson(s,Consume::class.java)
                return t
            }

            /**
             * Row state for expandable package groups. It is not parceled, so after a Parcel round
             * trip isExpand is true and the rest are false, 0 or null.
             */
            var isExpandMenu: Boolean = false
            var childSize: Int = 0
            var handCardCodes: MutableSet<String>? = null
            var packageLastIndex: Boolean = false
            var isExpand: Boolean = true

            /**
             * Parcelable factory found under the CREATOR name; the Parcel constructor also passes
             * it to createTypedArrayList for packageItems.
             */
            companion object CREATOR : Parcelable.Creator<Consume> {
                override fun createFromParcel(parcel: Parcel): Consume {
                    return Consume(parcel)
                }

                override fun newArray(size: Int): Array<Consume?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Compact item entry from ItemList holding room, item name, unit price, start time and
         * count, all nullable.
         */
        class Item : Parcelable {
            constructor()

            /**
             * Reads in the same order writeToParcel writes; the Doubles use readValue so that null
             * survives the round trip.
             */
            constructor(parcel: Parcel) : this() {
                count = parcel.readValue(Double::class.java.classLoader) as? Double
                hCOpenTime = parcel.readString()
                itemName = parcel.readString()
                price = parcel.readValue(Double::class.java.classLoader) as? Double
                roomCode = parcel.readString()
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeValue(count)
                parcel.writeString(hCOpenTime)
                parcel.writeString(itemName)
                parcel.writeValue(price)
                parcel.writeString(roomCode)
            }

            override fun describeContents(): Int {
                return 0
            }

            @SerializedName(value = "RoomCode")
//选区（房牌）
            var roomCode: String? = null

            @SerializedName(value = "ItemName")
//项目名
            var itemName: String? = null

            @SerializedName(value = "Price")
//项目单价
            var price: Double? = null

            @SerializedName(value = "HCOpenTime")
//开始时间
            var hCOpenTime: String? = null

            @SerializedName(value = "Count")
//个数
            var count: Double? = null

            companion object CREATOR : Parcelable.Creator<Item> {
                override fun createFromParcel(parcel: Parcel): Item {
                    return Item(parcel)
                }

                override fun newArray(size: Int): Array<Item?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}

// Donated items count as zero; items without a ticket count their discounted money, items with a ticket their own price.
val List<ResConsumeListModel.RetData.Consume>.total: Double
    get() = fold(0.0) { acc, it ->
        acc + if (it.isDonate == true) {
            // Example: a donated line, a ticketed line with price 20 and count 3, and an
            // unticketed line with discMoney 35 sum to 0 + 20 + 35 = 55. A ticketed line adds its
            // price without multiplying by count.
            0.0
        } else {
            // Both branches of the ticket-type test return price, so types 3 and 4 add the same
            // amount as any other ticket type.
            it.ticket?.let { ticket ->
                if (listOf<Int?>(3, 4).contains(ticket.ticketType))
                    it.price
                else
                    it.price
            } ?: run {
                // Lines without a ticket add their discMoney, read through getOe.
                it.discMoney.getOe()
            }
        }
    }

/**
 * Sums coupon value for tickets of type 1 or 2, each capped at its line amount: a ticket price of
 * 50 on price 15 × count 2 adds 30. Lines with no ticket have a null type and add 0.
 */
val List<ResConsumeListModel.RetData.Consume>.totalQuan: Double
    get() = fold(0.0) { acc, it ->
        acc + if (listOf<Int?>(1, 2).contains(it.ticket?.ticketType)) {
            min(
                it.ticket?.price.getOe(),
                it.price * it.count
            )
        } else {
            0.0
        }
    }

/**
 * Sums the price, not price × count, of lines whose ticket type is 3 or 4; this is the same amount
 * the total extension adds for those lines.
 */
val List<ResConsumeListModel.RetData.Consume>.totalKa: Double
    get() = fold(0.0) { acc, it ->
        acc + if (listOf<Int?>(3, 4).contains(it.ticket?.ticketType)) {
            it.price
        } else {
            0.0
        }
    }
