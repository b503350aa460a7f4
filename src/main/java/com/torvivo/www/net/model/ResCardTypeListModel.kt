/*
 * Card type list reply that Gson fills from the RetData array; each entry also serves as a picker
 * row and a checkable item. Showable supplies the text shown, taken from name, and ItemCheckable
 * adds a local selection flag that no server-style key names.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.ItemCheckable
import com.torvivo.www.utils.picker.Showable

class ResCardTypeListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    /**
     * The Kotlin names copy the server keys as they stand, including Adrss and EquityAmout, and
     * each annotation must match the JSON key exactly or the field stays null.
     */
    class RetData : Showable, ItemCheckable {
        @SerializedName("Adrss")
        var adrss: String? = null

        @SerializedName("AllowEditDonate")
        var allowEditDonate: Boolean? = null

        /**
         * Has no SerializedName, so Gson maps it to the lower-case key checked rather than a
         * server-style key; when that key is absent it keeps false, marking the row as unselected.
         */
        override var checked = false

        @SerializedName("DailyAmount")
        var dailyAmount: Int? = null

        @SerializedName("DailyConsumeType")
        var dailyConsumeType: Int? = null

        @SerializedName("DayUseCount")
        var dayUseCount: Int? = null

        @SerializedName("Desc")
        var desc: String? = null

        @SerializedName("DiscId")
        var discId: String? = null

        @SerializedName("EquityAmout")
        var equityAmout: Int? = null

        @SerializedName("EquityItemId")
        var equityItemId: String? = null

        @SerializedName("EveryAmount")
        var everyAmount: Int? = null

        @SerializedName("EveryConsumeType")
        var everyConsumeType: Int? = null

        /**
         * FirstMinCharge and MinCharge are Double while DailyAmount and EveryAmount are Int; a
         * fractional JSON value such as 1.5 sent for an Int field makes Gson fail the parse.
         */
        @SerializedName("FirstMinCharge")
        var firstMinCharge: Double? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("IntegralCashRatio")
        var integralCashRatio: Int? = null

        @SerializedName("IntegralRate")
        var integralRate: Int? = null

        @SerializedName("IntegralSettleRatio")
        var integralSettleRatio: Int? = null

        @SerializedName("IsAllowIntegralPay")
        var isAllowIntegralPay: Boolean? = null

        /**
         * Unlike IsAllowIntegralPay above, this flag is an Int, so the server must send a number
         * here; Gson fails the whole parse if a JSON boolean arrives for an Int field.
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

        @SerializedName("NameAbbr")
        var nameAbbr: String? = null

        @SerializedName("Operator")
        var operator: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("Phone")
        var phone: String? = null

        @SerializedName("Sort")
        var sort: Int? = null

        @SerializedName("State")
        var state: Int? = null

        @SerializedName("SubCardTypeId")
        var subCardTypeId: String? = null

        @SerializedName("SubReturnDay")
        var subReturnDay: Int? = null

        @SerializedName("UseChargeRule")
        var useChargeRule: Int? = null

        @SerializedName("UseCreateCheck")
        var useCreateCheck: Int? = null

        @SerializedName("Validity")
        var validity: Int? = null


        /**
         * Picker text comes straight from name, so a card type without a Name key yields null
         * here.
         */
        override fun getShow(): String? {
            return name
        }

        /**
         * Falls back to an empty string when name is null, so adapters that call toString never
         * show the text null.
         */
        override fun toString(): String {
            return getShow() ?: ""
        }

    }
}
