/*
 * Gson model for a consumption summary. RetData groups hand-card and room state, tickets, consume
 * rows, items and money totals. Consume rows reuse the Consume class of ResConsumeListModel, so
 * they parse into the same row type and come with its pricing getters. Item and SumTickVM are
 * plain field holders, and nothing here computes values from the fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.Ticket

class ResConsumeList2Model : ResBaseModel() {
    /**
     * A single object, not a list; it stays null when the key is absent.
     */
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {

        /**
         * Elements are the shared Ticket type from the UI model package, filled from whatever
         * mappings Ticket itself declares.
         */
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

        /**
         * Gson builds each row with Consume's no-arg constructor, so its defaults hold for absent
         * keys. Fields without a SerializedName are matched by their Kotlin names.
         */
        @SerializedName("ConsumeList")
        var consumeList: List<ResConsumeListModel.RetData.Consume>? = null

        /**
         * Uses the Item nested here, whose Count is Int? rather than the Double? of
         * ResConsumeListModel's Item, so a fractional Count such as 1.5 cannot be read.
         */
        @SerializedName("ItemList")
        var itemList: List<Item>? = null

        @SerializedName("IsNight")
        var isNight: Boolean? = null

        @SerializedName("TotalCash")
        var totalCash: Double? = null

        /**
         * Int here, while SumTickVM maps the same key as Double?, so a fractional amount parses
         * only inside SumTickVM.
         */
        @SerializedName("DeductionAmount")
        var deductionAmount: Int? = null

        @SerializedName("TotalConsume")
        var totalConsume: Double? = null

        @SerializedName("TotalDiscount")
        var totalDiscount: Double? = null

        @SerializedName("TotalDonate")
        var totalDonate: Double? = null

        /**
         * Int here but Double? in ResConsumeListModel, so a ratio such as 0.5 fails to parse
         * through this model.
         */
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
        /**
         * Inside this class, the name Item refers to the nested SumTickVM.Item, not to the outer
         * Item.
         */
        class SumTickVM {
        
            @SerializedName("DeductionAmount")
            var deductionAmount:Double?=null
        
            @SerializedName("ExpireTime")
            var expireTime:String?=null
        
            @SerializedName("IsCors")
            var isCors:Int?=null
        
            /**
             * Non-null with a 0.0 default, so a missing Price reads as 0.0 rather than null.
             */
            @SerializedName("Price")
            var price:Double  = 0.0
        
            @SerializedName("SumNotUsedNum")
            var sumNotUsedNum:Int?=null
        
            @SerializedName("SumNum")
            var sumNum:Int?=null
        
            @SerializedName("SumUsedNum")
            var sumUsedNum:Int?=null
        
            @SerializedName("TicketDesc")
            var ticketDesc:String?=null
        
            @SerializedName("TicketId")
            var ticketId:String?=null
        
            @SerializedName("TicketName")
            var ticketName:String?=null
        
            @SerializedName("TicketType")
            var ticketType:Int?=null
        
            @SerializedName("CardTradeId")
            var cardTradeId:String?=null

            @SerializedName("BuyNum")
            var buyNum:Int?=null

            @SerializedName("BuyTime")
            var buyTime:String?=null

            @SerializedName("UserMethod")
            var userMethod:String?=null

            /**
             * Holds SumTickVM.Item entries (ItemCount, ItemId, ItemName), not the outer Item with
             * its prices.
             */
            @SerializedName("ItemList")
            var itemList:List<Item>?=null
            class Item{
                @SerializedName("ItemCount")
                var itemCount:Int?=null
                @SerializedName("ItemId")
                var itemId:String?=null
                @SerializedName("ItemName")
                var itemName:String?=null
            }
        
        
        }
    }
}
