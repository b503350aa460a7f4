/*
 * Handles a counter's new value: the host amount becomes the selected scheme's amount times the
 * count, e.g. 50 × 3 = 150, and the host then refreshes.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.utils.oe

class CouponCountListener(
    private val host: MemberCardOpenActivity,
    private val coupon: MemberCouponModel
) : (Double) -> Unit {

    override fun invoke(count: Double) {
        host.sAmount = host.sScheme?.amount.oe * count
        // The Double count is truncated, so 2.0 becomes 2.
        coupon.num = count.toInt()
        host.onCardOrSchemeChanged()
    }
}
