/*
 * Fills one charge-list row from a ChargeModel. ChargeActivity gives it to onHasItem as the
 * per-item callback, writing through the holder passed in at construction.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.utils.EasyHolder

class ChargeItemBinder(private val holder: EasyHolder<ChargeModel>) :
    (ChargeModel) -> Unit {
    override fun invoke(m: ChargeModel) {
        holder.setText(
            R.id.item_charge_name,
            m.schemeName ?: m.cardTypeName ?: "--"
        )
        holder.setText(R.id.item_charge_price,
            String.format("￥%.2f", m.amount + m.giveAmount + m.ticketAmount + m.couponAmount))
        holder.setText(R.id.item_charge_amount, String.format("%.2f", m.amount))
        holder.setText(R.id.item_charge_exp, String.format("%.2f", m.donate))
        holder.setText(R.id.item_charge_ticket, String.format("%.2f", m.ticketAmount))
        holder.setText(R.id.item_charge_juan, String.format("%.2f", m.couponAmount))
    }
}
