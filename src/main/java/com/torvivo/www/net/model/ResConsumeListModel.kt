package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.Ticket
import com.torvivo.www.utils.getOe
import kotlin.math.min

class ResConsumeListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: MutableList<RetData>? = null

    class RetData {

        @SerializedName("SumTicketList")
        var sumTicketList: List<Ticket>? = null
        @SerializedName("RoomState")
        var roomState: Int? = null
        @SerializedName("RoomCardInfo")
        var roomCardInfo: String? = null
        @SerializedName("HandCardDuration")
        var handCardDuration: Int? = null
        @SerializedName("HandCardTypeName")
        var handCardTypeName: String? = null
        @SerializedName("HCOpenTime")
        var hCOpenTime: String? = null
        @SerializedName("HandCardState")
        var handCardState: Int? = null
        @SerializedName("HandCardAreaName")
        var handCardAreaName: String? = null
        @SerializedName("HandCardRemark")
        var handCardRemark: String? = null
        @SerializedName("EveryConsumeType")
        var everyConsumeType: Int? = null

        @SerializedName("ConsumeList")
        var consumeList: List<Consume>? = null

        @SerializedName("ItemList")
        var itemList: List<Item>? = null

        @SerializedName("IsNight")
        var isNight: Boolean? = null

        @SerializedName("TotalCash")
        var totalCash: Double? = null

        @SerializedName("DeductionAmount")
        var deductionAmount: Int? = null

        @SerializedName("TotalConsume")
        var totalConsume: Double? = null

        @SerializedName("TotalDiscount")
        var totalDiscount: Double? = null

        @SerializedName("TotalDonate")
        var totalDonate: Double? = null

        @SerializedName("CardConsumeRatio")
        var cardConsumeRatio: Int? = null

        @SerializedName("CardUseableMoney")
        var cardUseableMoney: Double? = null

        class Item {
            @SerializedName("ItemName")
            var itemName: String? = null

            @SerializedName("Count")
            var count: Int? = null

            @SerializedName("Price")
            var price: Double? = null

            @SerializedName("RoomCode")
            var roomCode: String? = null

            @SerializedName("HCOpenTime")
            var hCOpenTime: String? = null
        }

        class Consume {
            @SerializedName("HandCardId")
            var handCardId: String? = null

            @SerializedName("CardNoType")
            var cardNoType: Int? = null

            @SerializedName("CardNo")
            var cardNo: String? = null

            @SerializedName("ParentHandCardId")
            var parentHandCardId: String? = null

            @SerializedName("SendInvoice")
            var sendInvoice: Boolean? = null

            @SerializedName("Content")
            var content: String? = null

            @SerializedName("Email")
            var email: String? = null

            @SerializedName("IngratiatedRec")
            var ingratiatedRec: String? = null

            @SerializedName("IngratiatedTitle")
            var ingratiatedTitle: String? = null

            @SerializedName("IsDonate")
            var isDonate: Boolean? = null

            @SerializedName("PersonType")
            var personType: Int? = null

            @SerializedName("Discount")
            var discount: Double? = null

            @SerializedName("Being")
            var being: Any? = null

            @SerializedName("BuyNum")
            var buyNum: Int? = null

            @SerializedName("CardTicketId")
            var cardTicketId: String? = null

            @SerializedName("CashValue")
            var cashValue: Double? = null

            @SerializedName("Count")
            var count: Int = 1

            @SerializedName("DiscMoney")
            var discMoney: Double? = null

            @SerializedName("HandCardConsumeItemId")
            var handCardConsumeItemId: String? = null

            @SerializedName("Hour")
            var hour: Any? = null

            @SerializedName("IsMinus")
            var isMinus: Boolean? = null

            @SerializedName("ItemCode")
            var itemCode: Any? = null

            @SerializedName("ItemName")
            var itemName: String? = null

            @SerializedName("ItemCount")
            var itemCount: Int? = null

            @SerializedName("ItemId")
            var itemId: String? = null

            @SerializedName("ItemPriceWays")
            var itemPriceWays: Int? = null

            @SerializedName("ItemRecommend")
            var itemRecommend: Any? = null

            @SerializedName("MinCardMoney")
            var minCardMoney: Double? = null

            @SerializedName("OptTime")
            var optTime: String? = null

            @SerializedName("Price")
            var price: Double = 0.0

            @SerializedName("ShopUserId")
            var shopUserId: String? = null

            @SerializedName("TicketCount")
            var ticketCount: Any? = null

            @SerializedName("TicketDesc")
            var ticketDesc: String? = null

            @SerializedName("TicketId")
            var ticketId: String? = null

            @SerializedName("TicketIsUseCardCode")
            var ticketIsUseCardCode: String? = null

            @SerializedName("TicketName")
            var ticketName: String? = null

            @SerializedName("TicketTime")
            var ticketTime: Int? = null

            @SerializedName("TicketType")
            var ticketType: Int? = null
            
            @SerializedName("Ticket")
            var ticket: Ticket? = null

        }

        class SumTickVM {

            @SerializedName("DeductionAmount")
            var deductionAmount: Double? = null

            @SerializedName("ExpireTime")
            var expireTime: String? = null

            @SerializedName("IsCors")
            var isCors: Int? = null

            @SerializedName("Price")
            var price: Double = 0.0

            @SerializedName("SumNotUsedNum")
            var sumNotUsedNum: Int? = null

            @SerializedName("SumNum")
            var sumNum: Int? = null

            @SerializedName("SumUsedNum")
            var sumUsedNum: Int? = null

            @SerializedName("TicketDesc")
            var ticketDesc: String? = null

            @SerializedName("TicketId")
            var ticketId: String? = null

            @SerializedName("TicketName")
            var ticketName: String? = null

            @SerializedName("TicketType")
            var ticketType: Int? = null


        }
    }
}

// Donated items count as zero; items without a ticket count their discounted money, items with a ticket their own price.
val List<ResConsumeListModel.RetData.Consume>.total: Double
    get() = fold(0.0) { acc, it ->
        acc + if (it.isDonate == true) {
            0.0
        } else {
            it.ticket?.let { ticket ->
                if (listOf<Int?>(3, 4).contains(ticket.ticketType))
                    it.price
                else
                    it.price
            } ?: run {
                it.discMoney.getOe()
            }
        }
    }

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

val List<ResConsumeListModel.RetData.Consume>.totalKa: Double
    get() = fold(0.0) { acc, it ->
        acc + if (listOf<Int?>(3, 4).contains(it.ticket?.ticketType)) {
            it.price
        } else {
            0.0
        }
    }
