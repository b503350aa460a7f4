/*
 * Two BaseActivity extensions that open the group-buy pickers: the voucher list dialog, and the
 * redeem dialog for one chosen voucher and its diff flag.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.GroupByModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

fun BaseActivity.pickerGroupBy(consume: ResConsumeListModel.RetData.Consume, block: () -> Unit) {
    PickerGroupByDialog(this, consume, block).show()
}

fun BaseActivity.pickerGroupByOS(consume: ResConsumeListModel.RetData.Consume, isDiff: Boolean, groupBy: GroupByModel, block: () -> Unit) {
    PickerGroupByOsDialog(this, consume, isDiff, groupBy, block).show()
}
