/*
 * Handles a click on a recharge scheme for MemberCardOpenActivity. It makes the clicked scheme the
 * only selected one, resets amount, donate, coupon data and sales, reloads coupons by card type
 * and redraws the scheme list.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe

/**
 * 单次点击充值方案
 */
class SchemeItemClickListener(
    private val host: MemberCardOpenActivity, private val holder: EasyHolder<CardRechargeSchemeModel>
) : (View) -> Unit {

    override fun invoke(it: View) {

        host.schemeList.forEach {
            it.isSelected = false
        }
        holder.item?.isSelected = true

        host.sScheme = holder.item

        // Only virtual cards get a number, taken from the current time in milliseconds.
        host.sCardNo = if (host.sCard?.isVirtual.oe) {
            "${System.currentTimeMillis()}"
        } else {
            null
        }

        // Clearing these before initSales and refilling them after means initSales runs with
        // amount and donate both null.
        host.sAmount = null
        host.sDonate = null


        host.couponDataList.clear()
        host.initSales()


        host.sAmount = host.sScheme?.amount
        host.sDonate = host.sScheme?.donate

        when (MemberCardType.fromInt(host.sCard?.cardType)) {
            MemberCardType.equity ->
                host.loadEquityCoupon(host.sCard?.id)
            MemberCardType.ticket ->
                host.loadTicketDetail(host.sCard?.id)
            else ->
                host.loadStoredCoupon(host.sScheme?.id)
        }

        // A full redraw lets every row show its new selection state.
        host.schemeAdapter?.notifyDataSetChanged()

    }
}
