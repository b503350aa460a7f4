package com.torvivo.www.repository

import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel

// On submit, stores the checked organization (or null if none) as the auth org and passes it on
internal class OrgAuthSubmitDismiss(
    private val holder: EasyHolder<RetOrgModel>,
    private val block: (RetOrgModel?, DialogLifeCycle?) -> Unit,
    private val pickerTitle: PickerModel
) : () -> Unit {

    override fun invoke() {
        // Only the first checked item counts; null when none is checked.
        val checked = holder.data.find { it.checked }
        // Stored before the callback runs.
        ReportAuthRepository.shared().orgAuth = checked
        block(checked, pickerTitle.dialog)
    }
}
