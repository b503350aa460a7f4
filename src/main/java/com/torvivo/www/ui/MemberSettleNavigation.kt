/*
 * Closes the loading dialog, then opens PaymentDetailActivity with the consumeMember value under
 * "from" and the member and card as parcelables.
 */
package com.torvivo.www.ui

import android.os.Bundle

import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.utils.picker.DialogLifeCycle

/** Navigates to PaymentDetailActivity carrying the chosen member + card. */
internal class MemberSettleNavigation(
    private val loading: DialogLifeCycle,
    private val activity: ConsumeSettleActivity,
    private val member: MemberModel,
    private val card: MemberCardModel
) : () -> Unit {
    override fun invoke() {
        loading.dismiss()
        activity.jump(PaymentDetailActivity::class.java, Bundle().apply {
            putInt("from", PaymentFrom.consumeMember.value)
            // The receiving screen can only find these values under the exact keys pUser and
            // pUserCard.
            putParcelable("pUser", member)
            putParcelable("pUserCard", card)
        })
    }
}
