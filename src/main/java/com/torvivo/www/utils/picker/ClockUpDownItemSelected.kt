/*
 * Writes a chosen item's code and name back into the consume record and shows its name and
 * duration in the dialog. A null selection sets both record fields to null. The first argument is
 * ignored.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.getOe1

internal class ClockUpDownItemSelected(
    private val pi: ResConsumeListModel.RetData.Consume,
    private val dialogCustom: DialogModel
) : (Int?, PersonItem?) -> Unit {
    override fun invoke(integer: Int?, selItem: PersonItem?) {
        pi.itemCode = selItem?.code
        pi.itemName = selItem?.name
        dialogCustom.setText(
            R.id.dialog_clock_up_item,
            selItem?.name?.let { getOe1(it) }
        )
        dialogCustom.setText(
            R.id.dialog_clock_up_during,
            String.format(
                "%d分钟",
                selItem?.let {
                    getDuring(it)
                }
            )
        )
    }
}
