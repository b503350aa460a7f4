/*
 * Fills one coupon row of the member-card recharge screen, and the fields it sets depend on the
 * item's type. Type 1 rows get a counter limited to 1–99. Each change of that counter writes the
 * quantity back to the item and recomputes the activity's amount. Every row also fills a nested
 * list with its attached person items.
 */
package com.torvivo.www.ui

import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.view.CounterView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

internal class MultiCouponItemBinder(
    private val holder: EasyHolder<MemberCouponModel>,
    private val activity: MemberCardRechargeActivity
) : (MemberCouponModel) -> Unit {
    override fun invoke(item: MemberCouponModel) {
        // Only type 1 gets a counter; any other type shows fixed count, deduction and expiry text
        // instead.
        if (item.itemType == 1) {
            holder.setText(com.mxkl.sass.R.id.text_name, item.name.getOe())
            holder.setText(
                com.mxkl.sass.R.id.text_ticket_count,
                "次数：${activity.sScheme?.couponNum.getOe()}次"
            )
            holder.setText(
                com.mxkl.sass.R.id.text_expire_time,
                "有效期：${item.days.getOe()}天"
            )
            val counterView = holder.getView<CounterView>(R.id.counter_ticket)
            counterView.setMin(1.0)
            counterView.setMax(99)
            // The callback is replaced on each bind. For example, a scheme amount of 50 and a
            // count of 3 give sAmount 150 and num 3, and then the activity recomputes from those
            // values.
            counterView.onCount = {
                activity.sAmount = activity.sScheme?.amount.getOe() * it
                item.num = it.toInt()
                activity.onCardOrSchemeChanged()
            }
        } else {
            holder.setText(com.mxkl.sass.R.id.text_name, item.name.getOe())
            holder.setText(R.id.text_num, "${item.num.getOe()}张")
            holder.setText(
                R.id.text_deduction,
                TicketType.fromInt(item.type).ticketDeduction(item.deductionAmount).getOe()
            )
            holder.setText(com.mxkl.sass.R.id.text_expire_time, "有效期：${item.expireTime.getOe()}过期")
        }
        // A new nested adapter is built on every bind, so the inner list follows the current
        // item's items rather than a recycled row's.
        adapterCreate<PersonItem>(
            R.layout.item_layout_partic_proj,
            item.items
        ) {
            onHasItem {
                setText(R.id.text_name_proj, name.getOe())
            }
        }.withRecyclerView(holder.getView<RecyclerView>(R.id.rv_partic_proj))
    }
}
