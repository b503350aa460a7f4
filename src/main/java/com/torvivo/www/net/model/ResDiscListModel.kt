/*
 * Gson turns a JSON response into this object: each entry of the RetData array becomes one nested
 * RetData record, next to whatever ResBaseModel already binds. Each property is tied to its JSON
 * key by @SerializedName, so a Kotlin name can be renamed freely, but the annotation string must
 * match the server's key exactly. Every property starts as null and stays null when its key is
 * absent, so callers must null-check each value.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResDiscListModel : ResBaseModel() {

    /**
     * Both the list and its entries are nullable, because a JSON null for RetData, or for an item
     * inside the array, is kept as null.
     */
    @SerializedName("RetData")
    var retData: List<RetData?>? = null

    /**
     * Every field is a nullable scalar, so a missing key never fails the parse, but a value of the
     * wrong JSON type still makes Gson throw.
     */
    class RetData {

        @SerializedName("AllowEditDonate")
        var allowEditDonate: Boolean? = null

        @SerializedName("AllowUseDisc")
        var allowUseDisc: Boolean? = null

        /**
         * Amount, ratio and rate fields are Double, so any sums built from them carry binary
         * floating-point rounding.
         */
        @SerializedName("DailyAmount")
        var dailyAmount: Double? = null

        @SerializedName("DailyConsumeType")
        var dailyConsumeType: Int? = null

        @SerializedName("DayUseCount")
        var dayUseCount: Int? = null

        @SerializedName("DiscId")
        var discId: String? = null

        /**
         * The property spelling copies its JSON key, and only the annotation string has to stay as
         * it is for binding to work.
         */
        @SerializedName("EquityAmout")
        var equityAmout: Double? = null

        @SerializedName("EveryAmount")
        var everyAmount: Double? = null

        @SerializedName("EveryConsumeType")
        var everyConsumeType: Int? = null

        @SerializedName("FirstMinCharge")
        var firstMinCharge: Double? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("IntegralCashRatio")
        var integralCashRatio: Double? = null

        @SerializedName("IntegralRate")
        var integralRate: Double? = null

        @SerializedName("IntegralSettleRatio")
        var integralSettleRatio: Double? = null

        @SerializedName("IsAllowIntegralPay")
        var isAllowIntegralPay: Boolean? = null

        /**
         * Yes/no-style keys come in two types here: some are Boolean and others are Int. An Int
         * flag must be compared by value, and a true/false sent for an Int field would make Gson
         * throw.
         */
        @SerializedName("IsBalanceBuy")
        var isBalanceBuy: Int? = null

        @SerializedName("IsClear")
        var isClear: Boolean? = null

        @SerializedName("IsCors")
        var isCors: Boolean? = null

        @SerializedName("IsDiscStore")
        var isDiscStore: Int? = null

        @SerializedName("IsDonate")
        var isDonate: Int? = null

        @SerializedName("IsEmptyCardIntegral")
        var isEmptyCardIntegral: Int? = null

        @SerializedName("IsEnabled")
        var isEnabled: Boolean? = null

        @SerializedName("IsEquity")
        var isEquity: Int? = null

        @SerializedName("IsIntegral")
        var isIntegral: Boolean? = null

        @SerializedName("IsOrgGroup")
        var isOrgGroup: Boolean? = null

        @SerializedName("IsRecharge")
        var isRecharge: Boolean? = null

        @SerializedName("IsSub")
        var isSub: Int? = null


        @SerializedName("IsTimed")
        var isTimed: Int? = null

        @SerializedName("IsTransfer")
        var isTransfer: Boolean? = null

        @SerializedName("IsVirtual")
        var isVirtual: Boolean? = null

        @SerializedName("MinCharge")
        var minCharge: Double? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("Sort")
        var sort: Int? = null

        @SerializedName("State")
        var state: Int? = null

        @SerializedName("SubReturnDay")
        var subReturnDay: Int? = null

        @SerializedName("UseChargeRule")
        var useChargeRule: Int? = null

        @SerializedName("UseCreateCheck")
        var useCreateCheck: Int? = null

        @SerializedName("Validity")
        var validity: Double? = null
    }
}
