/*
 * Holds one entry of a recharge analysis response, with Gson mapping each PascalCase JSON key onto
 * a nullable property, and exposes an item type so a multi-type list adapter can choose its
 * layout.
 */
package com.torvivo.www.net.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON leaves it null and callers must
 * null-check values before use.
 */
data class AnalyseRechargeCouponModel(
    @SerializedName("DeductionAmount")
    var deductionAmount: Double? = null,
    @SerializedName("IsCurrency")
    var isCurrency: Boolean? = null,
    @SerializedName("Num")
    var num: Int? = null,
    @SerializedName("Type")
    var type: Int? = null,
    @SerializedName("TypeName")
    var typeName: String? = null,
    @SerializedName("TypeText")
    var typeText: String? = null,
    @SerializedName("CardNumber")
    var cardNumber: Double? = null,
    @SerializedName("Items")
    var items: List<AnalyseRechargeItemModel>? = null,
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null,
    @SerializedName("TotalNumber")
    var totalNumber: Double? = null
): MultiItemEntity{
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it stays
     * 0 unless set.
     */
    override var itemType: Int = 0
}
