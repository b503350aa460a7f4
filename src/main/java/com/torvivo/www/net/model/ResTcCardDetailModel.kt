/*
 * Gson response model holding three summed totals and a list of per-trade rows under
 * SaleCard_TC_List. Each SaleCardTC row maps one JSON object of ids, member fields, sales fields
 * and amounts, all nullable. Its two helper methods derive an icon resource and a text label from
 * isNewCard alone.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel

class ResTcCardDetailModel : ResBaseModel() {

    @SerializedName("Sum_TC_NewCard")
    var sumTCNewCard: Double? = null

    @SerializedName("Sum_TC_Recharge")
    var sumTCRecharge: Double? = null

    @SerializedName("Sum_TC_Total")
    var sumTCTotal: Double? = null

    /**
     * Null when the key is absent, so a missing list must be handled apart from an empty one.
     */
    @SerializedName("SaleCard_TC_List")
    var saleCardTCList: List<SaleCardTC>? = null

    class SaleCardTC {

        @SerializedName("CardTradeId")
        var cardTradeId: String? = null

        @SerializedName("CardTypeId")
        var cardTypeId: String? = null

        @SerializedName("CardTypeName")
        var cardTypeName: String? = null

        @SerializedName("Donate")
        var donate: Double? = null

        @SerializedName("DonateRatio")
        var donateRatio: Double? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("IsNewCard")
        var isNewCard: Boolean? = null

        @SerializedName("LevelId")
        var levelId: String? = null

        @SerializedName("MemberId")
        var memberId: String? = null

        @SerializedName("MemberName")
        var memberName: String? = null

        @SerializedName("MemberPhone")
        var memberPhone: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("Pay")
        var pay: Double? = null

        @SerializedName("PostId")
        var postId: String? = null

        @SerializedName("SalesCode")
        var salesCode: String? = null

        @SerializedName("SalesId")
        var salesId: String? = null

        @SerializedName("SalesName")
        var salesName: String? = null

        @SerializedName("TC")
        var tC: Double? = null

        /**
         * Returns icon_kai only when isNewCard is exactly true; false and null both yield icon_xu.
         */
        fun getIcon() = if (isNewCard == true) R.mipmap.icon_kai else R.mipmap.icon_xu

        /**
         * Uses the same test as getIcon, so the label and the icon always agree, and a null
         * isNewCard shows the second label just as false does.
         */
        fun getName() = if (isNewCard == true) "会员开卡" else "会员续充"
    }
}
