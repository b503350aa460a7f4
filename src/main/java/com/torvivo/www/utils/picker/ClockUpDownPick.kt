/*
 * Opens the item list seeded with the record's current item and technician, with a null clockType
 * passed as 0. ClockUpDownItemSelected applies the choice by changing the record and the dialog.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

internal class ClockUpDownPick(
    private val activity: BaseActivity,
    private val pi: ResConsumeListModel.RetData.Consume,
    private val dialogCustom: DialogModel
) : () -> Unit {
    override fun invoke() {
        val item = PersonItem(
            pi.itemId,
            pi.techSex,
            pi.itemCategory,
            pi.techCode,
            pi.clockType ?: 0
        )
        activity.pickerItemList(
            item,
            techCode = pi.techCode,
            block = ClockUpDownItemSelected(
                pi,
                dialogCustom
            )
        )
    }
}
