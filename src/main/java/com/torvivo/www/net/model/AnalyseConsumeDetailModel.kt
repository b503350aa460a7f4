/*
 * Holds one consumption detail row that Gson fills from JSON, with every server field nullable.
 * The row is also a multi-type list item. Its only logic is the itemType getter, which derives the
 * row type from itemCategory, so the adapter's choice of layout always follows the category the
 * server sends.
 */
package com.torvivo.www.net.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * itemType is read-only here, so the row type cannot be set from outside and changes only when
 * itemCategory changes.
 */
class AnalyseConsumeDetailModel : MultiItemEntity {
    /**
     * 本币 元
     */
    @SerializedName("Count")
    var count: Double? = null

    /**
     * 赠送本金 元
     */
    @SerializedName("DeductionAmount")
    var deductionAmount: Double? = null

    /**
     * 赠送时间 元
     */
    @SerializedName("Discount")
    var discount: Double? = null

    /**
     * 账户 ：1-本币   2-储值卡赠送时间  3-赠送本金
     */
    @SerializedName("ClockType")
    var clockType: Int? = null

    /**
     * 详情：商品name、商品数量
     */
    @SerializedName("ItemName")
    var itemName: String? = null

    /**
     * 价格
     */
    @SerializedName("Price")
    var price: Double? = null


    /**
     * 开单时间
     */
    @SerializedName("CTime")
    var cTime: String? = null

    /**
     * 人员name>>负责人
     */
    @SerializedName("PersonName")
    var personName: String? = null

    /**
     * 原价 -比如总价128
     */
    @SerializedName("FullcutMoney")
    var fullcutMoney: Double? = null

    /**
     * 实收 - 118
     */
    @SerializedName("FavourShare")
    var favourShare: Double? = null



    /**
     * 开始时间
     */
    @SerializedName("STime")
    var sTime: String? = null

    /**
     * 结束时间
     */
    @SerializedName("ETime")
    var eTime: String? = null

    /**
     * 时2-储值卡消费单，3-直接卡消费单，4-定时卡消费单
     */
    @SerializedName("ItemCategory")
    var itemCategory: Int? = null

    /**
     * 单号
     */
    @SerializedName("ItemCode")
    var itemCode: String? = null



    /**
     * 消费时卡号
     */
    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    /**
     * 开单人员code
     */
    @SerializedName("PersonCode")
    var personCode: String? = null

    /**
     * 是否添加工作
     */
    @SerializedName("IsAddWork")
    var isAddWork: Boolean? = null

    /**
     * 是否捐赠
     */
    @SerializedName("IsDonate")
    var isDonate: Boolean? = null


    /**
     * 销售人员Name
     */
    @SerializedName("SalesName")
    var salesName: String? = null

    /**
     * 收款人
     */
    @SerializedName("SalesCode")
    var salesCode: String? = null

    /**
     * 储值消费
     */
    @SerializedName("ShoppromoAmount")
    var shoppromoAmount: Double? = null



    /**
     * 产品name
     */
    @SerializedName("SkuName")
    var skuName: String? = null

    /**
     * 应收
     */
    @SerializedName("ReceiptCode")
    var receiptCode: String? = null

    /**
     * 房间编号
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null

    /**
     *  销售人员Id
     */
    @SerializedName("SalesId")
    var salesId: String? = null

    /**
     * Mapped like the other fields only by its JSON name; nothing in this class reads it.
     */
    @SerializedName("PersonId")
    var personId: String? = null

    /**
     * 套餐名
     */
    @SerializedName("MealName")
    var mealName: String? = null

    /**
     * 套餐id
     */
    @SerializedName("MealGroupId")
    var mealGroupId: String? = null

    /**
     * 服务Id
     */
    @SerializedName("Id")
    var id: String? = null

    /**
     * 服务产品Id
     */
    @SerializedName("SkuId")
    var skuId: String? = null

    /**
     * 券类型 例：储值循环券
     */
    @SerializedName("CouponTypeName")
    var couponTypeName: String? = null

    /**
     * 计次卡次数
     */
    @SerializedName("TicketName")
    var ticketName: String? = null

    /**
     * 按消费类别决定列表项类型：1、2 为 1，4 为 3，其余为 2
     */
    override val itemType: Int get() {
        // Evaluated on every read rather than cached. The returns inside the branches exit the
        // getter directly, so the value of the when itself is never used.
        return when (itemCategory){
           1,2->{
                return 1
            }

            4->{
                return 3
            }

            else->{
                // Also reached when itemCategory is null. For example, 3 gives 2 and null gives 2,
                // while 4 gives 3.
                return 2
            }
        }
    }
}
