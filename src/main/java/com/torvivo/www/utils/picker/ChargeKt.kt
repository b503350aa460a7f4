/*
 * Builds a recharge confirmation dialog that shows the amount and bonus, writes the total to pay
 * back onto the ChargeModel, and lists the tickets in two groups. The submit button hands the
 * dialog to ok, so item.pay is already set when the callback runs.
 */
package com.torvivo.www.utils.picker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torvivo.www.R
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView

@Suppress("IntroduceWhenSubject")
fun FragmentActivity.pickerCharge(
    item: ChargeModel, ok: DialogModel.(DialogModel) -> Unit
) {

    pickerTitle(
        R.layout.picker_charge,
        "核对充值信息"
    ) {

        // Submitting doesn't close the dialog here; ok gets it as both receiver and argument and
        // decides what happens next.
        dialogView.findViewById<View>(R.id.pre_charge_submit).onClick {
            ok(this@pickerTitle, this@pickerTitle)
        }

        findDialogView<InfoShowView>(R.id.charge_confirm_amount).setValue(
            "￥%.2f".format(item.amount)
        )
        findDialogView<InfoShowView>(R.id.charge_confirm_donate).setValue(
            "￥%.2f".format(item.donate)
        )

        // Null tickets are dropped before summing price times count; a null ticketList passes null
        // to getOe.
        item.pay = item.amount + getOe(item.ticketList?.filterNotNull()?.let { ls ->
            ls.sumOf { it.price.getOe() * it.ticketNum }
        })

        // Types 3 and 4 go to the first list and types 1 and 2 to the second. Null entries appear
        // in neither list, since null isn't in either type list. A price of 12.5 with a count of 3
        // shows as 12.50 x 3.
        adapterCreate(
            R.layout.item_ticket_detail,
            item.ticketList?.filter { it?.ticketType in listOf(3, 4) }
        ) {

            onHasItem {
                setText(R.id.item_ticket_name, ticketName)
                setText(R.id.item_ticket_value, "%.2f x %.0f".format(price, ticketNum))
            }

        }.withRecyclerView(
            findDialogView(R.id.charge_confirm_ticket_1)
        )

        adapterCreate(
            R.layout.item_ticket_detail,
            item.ticketList?.filter { it?.ticketType in listOf(1, 2) }
        ) {

            onHasItem {
                setText(R.id.item_ticket_name, ticketName)
                setText(R.id.item_ticket_value, "%.2f x %.0f".format(price, ticketNum))
            }

        }.withRecyclerView(
            findDialogView(R.id.charge_confirm_ticket_2)
        )

    }
}
