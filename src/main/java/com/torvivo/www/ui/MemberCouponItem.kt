/*
 * Binds one member coupon row, choosing between a count-adjustable layout and a fixed summary
 * layout by itemType, then fills a nested list with the coupon's items. Counter changes go through
 * CouponCountListener, which updates the host's amount and refresh.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.view.CounterView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView

class MemberCouponItem(
    private val holder: EasyHolder<MemberCouponModel>,
    private val host: MemberCardOpenActivity,
) : (MemberCouponModel) -> Unit {

    override fun invoke(coupon: MemberCouponModel) {

        // Only itemType 1 gets the counter; any other value takes the summary branch.
        if (coupon.itemType == 1) {
            holder.setText(com.mxkl.sass.R.id.text_name, coupon.name.oe)
            holder.setText(com.mxkl.sass.R.id.text_ticket_count, "次数：${host.sScheme?.couponNum.oe}次")
            holder.setText(com.mxkl.sass.R.id.text_expire_time, "有效期：${coupon.days.oe}天")

            (holder.getView(R.id.counter_ticket) as CounterView).run {

                // The counter is bounded to 1..99, so the scheme amount is multiplied by at least
                // 1.
                min = 1.0
                max = 99
                onCount = CouponCountListener(host, coupon)
            }

        } else {
            holder.setText(com.mxkl.sass.R.id.text_name, coupon.name.oe)
            holder.setText(R.id.text_num, "${coupon.num.oe}张")
            holder.setText(
                R.id.text_deduction,
                TicketType.fromInt(coupon.type).ticketDeduction(coupon.deductionAmount).oe
            )
            holder.setText(com.mxkl.sass.R.id.text_expire_time, "有效期：${coupon.expireTime.oe}过期")
        }


        // Both branches reach this point, so every coupon row shows its items through
        // PersonListAdapterCreator.
        adapterCreate(
            R.layout.item_layout_partic_proj, coupon.items
        ) { PersonListAdapterCreator(this) }.withRecyclerView(holder.getView(R.id.rv_partic_proj))
    }
}
