/*
 * Holds one invite cash record parsed by Gson, with each annotated name matching a JSON key
 * exactly and absent keys left null; it also serves as a row for a multi-type list adapter.
 */
package com.torvivo.www.ui.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class InviteCashModel(
    @SerializedName("Amount")
    var amount: Double? = null,
    @SerializedName("CTime")
    var cTime: String? = null,
    @SerializedName("InviteeCardNo")
    var inviteeCardNo: String? = null,
    @SerializedName("InviteeName")
    var inviteeName: String? = null,
    @SerializedName("InviteePhone")
    var inviteePhone: String? = null,
    @SerializedName("OrgName")
    var orgName: String? = null,
    @SerializedName("WithdrawalState")
    var withdrawalState: Int? = null,
    @SerializedName("AlreadyAmount")
    var alreadyAmount: Double? = null,
    @SerializedName("PendingAmount")
    var pendingAmount: Double? = null,
    @SerializedName("Total")
    var total: Double? = null
) : MultiItemEntity {
    /**
     * Being declared in the body, it is left out of equals, hashCode, copy and toString, and it
     * stays 0 until a caller sets it.
     */
    override var itemType: Int = 0
}
