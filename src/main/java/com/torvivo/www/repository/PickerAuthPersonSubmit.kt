/*
 * Confirms a person picker selection by gathering the checked rows from the holder's data. It
 * passes them, together with the picker's dialog, to the caller's block.
 */
package com.torvivo.www.repository

import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel

class PickerAuthPersonSubmit(
    private val holder: EasyHolder<RetDataPerson>,
    private val activity: BaseActivity,
    private val block: (List<RetDataPerson>, DialogLifeCycle) -> Unit,
    private val pickerTitle: PickerModel
) :
    () -> Unit {
    override fun invoke() {
        val selData = holder.data.filter { it.checked }
        // With nothing checked, a toast is shown and the block is not called.
        if (selData.isEmpty()) {
            activity.showToast("请选择需要添加的用户")
            return
        }
        block(selData, pickerTitle.dialog)
    }
}
