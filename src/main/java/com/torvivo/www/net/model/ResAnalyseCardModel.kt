/*
 * Holds the parsed body of a card statistics response: Gson fills each field from the JSON key
 * named in its @SerializedName annotation, and the statistics sit in the nested RetData object.
 * Every field starts as null and stays null when its key is absent or JSON null, so readers must
 * handle null for each value. Nothing here is computed; the class only carries values.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

/**
 * Extends ResBaseModel, so any fields that base declares are parsed from the same JSON object
 * alongside Exception and RetData.
 */
class ResAnalyseCardModel : ResBaseModel() {

    /**
     * Typed Any? so Gson accepts whatever JSON shape arrives under this key, producing a map,
     * list, string, number or boolean rather than a fixed class.
     */
    @SerializedName("Exception")
    var exception: Any? = null

    /**
     * Null when the response has no RetData object, in which case none of the statistics below are
     * available.
     */
    @SerializedName("RetData")
    var retData: RetData? = null

    /**
     * Six fields here are declared Int and need whole-number JSON values; a fractional number sent
     * for one of them makes Gson fail the parse. Every other count and amount is Double and
     * accepts either form.
     */
    class RetData {

        @SerializedName("Card_Balance_Num")
        var cardBalanceNum: Double? = null

        @SerializedName("Card_Balance_Reality")
        var cardBalanceReality: Double? = null

        /**
         * One of the Int counts: a JSON value of 12 parses, while 12.5 would not.
         */
        @SerializedName("Card_Consume_30Days_Num")
        var cardConsume30DaysNum: Int? = null

        @SerializedName("Card_Consume_Donate")
        var cardConsumeDonate: Double? = null

        @SerializedName("Card_Consume_Money")
        var cardConsumeMoney: Double? = null

        @SerializedName("Card_Consume_Num")
        var cardConsumeNum: Double? = null

        @SerializedName("Card_Consume_Reality")
        var cardConsumeReality: Double? = null

        @SerializedName("Card_In_Money")
        var cardInMoney: Double? = null

        @SerializedName("Card_In_Num")
        var cardInNum: Int? = null

        @SerializedName("Card_Increase_Money")
        var cardIncreaseMoney: Double? = null

        @SerializedName("Card_New_Donate")
        var cardNewDonate: Double? = null

        @SerializedName("Card_New_Money")
        var cardNewMoney: Double? = null

        @SerializedName("Card_New_Num")
        var cardNewNum: Double? = null

        @SerializedName("Card_New_Reality")
        var cardNewReality: Double? = null

        @SerializedName("Card_Not_Consume_3Months_Num")
        var cardNotConsume3MonthsNum: Int? = null

        @SerializedName("Card_Recharge_Donate")
        var cardRechargeDonate: Double? = null

        @SerializedName("Card_Recharge_Money")
        var cardRechargeMoney: Double? = null

        @SerializedName("Card_Recharge_Num")
        var cardRechargeNum: Double? = null

        @SerializedName("Card_Recharge_Reality")
        var cardRechargeReality: Double? = null

        @SerializedName("Card_Reduce_Donate")
        var cardReduceDonate: Double? = null

        @SerializedName("Card_Reduce_Num")
        var cardReduceNum: Double? = null

        @SerializedName("Card_Reduce_Reality")
        var cardReduceReality: Double? = null

        @SerializedName("Card_Total_Donate")
        var cardTotalDonate: Double? = null

        @SerializedName("Card_Total_Empty_Num")
        var cardTotalEmptyNum: Int? = null

        @SerializedName("Card_Total_Expire_Num")
        var cardTotalExpireNum: Int? = null

        @SerializedName("Card_Total_Import")
        var cardTotalImport: Double? = null

        @SerializedName("Card_Total_Money")
        var cardTotalMoney: Double? = null

        @SerializedName("Card_Total_Num")
        var cardTotalNum: Int? = null

        @SerializedName("Card_Total_Reality")
        var cardTotalReality: Double? = null

        @SerializedName("CurrentEquityNum")
        var currentEquityNum: Double? = null

        @SerializedName("CurrentTicketNum")
        var currentTicketNum: Double? = null

        @SerializedName("EquityNumber")
        var equityNumber: Double? = null

        @SerializedName("EquityOpenAmount")
        var equityOpenAmount: Double? = null

        @SerializedName("EquityRechargeAmount")
        var equityRechargeAmount: Double? = null

        @SerializedName("EquitySellingTotalAmount")
        var equitySellingTotalAmount: Double? = null

        /**
         * The key string must match the server's spelling exactly, so changing it to another
         * spelling would leave this field null; the same holds for EuiqtyRechargeNum below.
         */
        @SerializedName("EuiqtyOpenNum")
        var euiqtyOpenNum: Double? = null

        @SerializedName("EuiqtyRechargeNum")
        var euiqtyRechargeNum: Double? = null

        @SerializedName("TicketConsumeAmount")
        var ticketConsumeAmount: Double? = null

        @SerializedName("TicketConsumeNum")
        var ticketConsumeNum: Double? = null

        @SerializedName("TicketNumber")
        var ticketNumber: Double? = null

        @SerializedName("TicketOpenAmount")
        var ticketOpenAmount: Double? = null

        @SerializedName("TicketOpenNum")
        var ticketOpenNum: Double? = null

        @SerializedName("TicketRechargeAmount")
        var ticketRechargeAmount: Double? = null

        @SerializedName("TicketRechargeNum")
        var ticketRechargeNum: Double? = null

        /**
         * Like every field here, this has no default other than null, so a display must pick its
         * own fallback when the key is missing.
         */
        @SerializedName("TicketSellingTotalAmount")
        var ticketSellingTotalAmount: Double? = null
    }
}
