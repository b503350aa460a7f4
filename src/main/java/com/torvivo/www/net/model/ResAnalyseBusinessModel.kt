/*
 * Describes the business analysis response that Gson reads. RetData holds period totals as
 * Doubles, and most totals come with a daily breakdown as a DayValue list under a matching Chart_
 * key. Every field is nullable and starts as null, so a key missing from the JSON leaves its field
 * null and readers must check before use.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAnalyseBusinessModel : ResBaseModel() {
    /**
     * Declared as Any, so Gson fills it with whatever generic structure the JSON holds, such as a
     * map, list, string or number.
     */
    @SerializedName("Exception")
    public var exception: Any? = null

    @SerializedName("RetData")
    public var retData: RetData? = null

    /**
     * One dated point in a chart series; Day stays a raw string and is not parsed into a date
     * here.
     */
    class DayValue {
        @SerializedName("Consume")
        public var consume: Double? = null

        @SerializedName("Day")
        public var day: String? = null

        @SerializedName("Passenger")
        public var passenger: Double? = null

        @SerializedName("Value")
        public var value: Double? = null
    }

    class RetData {
        @SerializedName("Busi_Income")
        public var busiIncome: Double? = null

        @SerializedName("Busi_Real")
        public var busiReal: Double? = null

        @SerializedName("Busi_Virtual")
        public var busiVirtual: Double? = null

        @SerializedName("Card_Money_Recharge")
        public var cardMoneyRecharge: Double? = null

        /**
         * Counts are typed Double, so a JSON value such as 12 reads back as 12.0 and needs
         * converting before integer display.
         */
        @SerializedName("Card_Num_New")
        public var cardNumNew: Double? = null

        @SerializedName("Card_Num_Recharge")
        public var cardNumRecharge: Double? = null

        @SerializedName("Cash_Flow")
        public var cashFlow: Double? = null

        @SerializedName("Chart_Busi_Income")
        public var chartBusiIncome: List<DayValue>? = null

        @SerializedName("Chart_Busi_Real")
        public var chartBusiReal: List<DayValue>? = null

        @SerializedName("Chart_Busi_Virtual")
        public var chartBusiVirtual: List<DayValue>? = null

        @SerializedName("Chart_Card_Money_Recharge")
        public var chartCardMoneyRecharge: List<DayValue>? = null

        @SerializedName("Chart_Card_Num_New")
        public var chartCardNumNew: List<DayValue>? = null

        @SerializedName("Chart_Card_Num_Recharge")
        public var chartCardNumRecharge: List<DayValue>? = null

        @SerializedName("Chart_Cash_Flow")
        public var chartCashFlow: List<DayValue>? = null

        /**
         * Gson matches these key strings exactly, so the spelling must stay aligned with the
         * response.
         */
        @SerializedName("Chart_Colck_Num_Total")
        public var chartColckNumTotal: List<DayValue>? = null

        @SerializedName("Chart_Consume_Avg")
        public var chartConsumeAvg: List<DayValue>? = null

        @SerializedName("Chart_Passenger_Num")
        public var chartPassengerNum: List<DayValue>? = null

        @SerializedName("Clock_Num_Avg")
        public var clockNumAvg: Double? = null

        @SerializedName("Colck_Num_Total")
        public var colckNumTotal: Double? = null

        @SerializedName("Consume_Avg")
        public var consumeAvg: Double? = null

        /**
         * This list has the same DayValue type as the Chart_ series, even though its key lacks
         * that prefix.
         */
        @SerializedName("PassengerAnalysis")
        public var passengerAnalysis: List<DayValue>? = null

        @SerializedName("Passenger_Num")
        public var passengerNum: Double? = null
    }
}
