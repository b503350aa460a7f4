/*
 * Describes a split-revenue record that can nest child records in items, and is typed for a
 * multi-item list adapter through itemType.
 */
package com.torvivo.www.net.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class SplitAccRecordModel: MultiItemEntity {
    /**
     * Not mapped from JSON by name here; stays 0 unless set, and picks the adapter's view type.
     */
    override var itemType: Int = 0

    @SerializedName("Name")
    var name: String? = null//归属人名称

    @SerializedName("Amount")
    var tumulativeSharedAmount: Double? = null//累计分成金额

    @SerializedName("Total")
    var total: Double? = null

    @SerializedName("Items")
    var items: List<SplitAccRecordModel>? = null

    @SerializedName("Day")
    var day: String? = null

    @SerializedName("HourMinite")
    var hourMinite: String? = null

    /**
     * Local display flag, false unless the caller sets it.
     */
    var showDivider: Boolean = false
}
