/*
 * Closes the loading dialog, then opens PaymentDetailActivity with only the consumeFIT value under
 * "from".
 */
package com.torvivo.www.ui

import android.os.Bundle

import com.torvivo.www.utils.picker.DialogLifeCycle

/** Navigates to PaymentDetailActivity as an individual (FIT) settle. */
internal class IndividualSettleNavigation(
    private val loading: DialogLifeCycle,
    private val activity: ConsumeSettleActivity
) : () -> Unit {
    override fun invoke() {
        loading.dismiss()
        activity.jump(PaymentDetailActivity::class.java, Bundle().apply {
            // No member or card extras go in, unlike MemberSettleNavigation.
            putInt("from", PaymentFrom.consumeFIT.value)
        })
    }
}
