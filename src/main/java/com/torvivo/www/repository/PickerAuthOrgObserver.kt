/*
 * Subscribes an org picker dialog to the shared report-auth state flow through a
 * PickerAuthOrgStateCollector.
 */
package com.torvivo.www.repository

import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.picker.PickerModel

class PickerAuthOrgObserver(
    private val pickerTitle: PickerModel,
    private val checkedOrg: RetOrgModel?,
    private val activity: BaseActivity,
    private val block: (RetOrgModel?) -> Unit
) {
    suspend operator fun invoke() {
        // Collect suspends the caller until the flow ends or the calling coroutine is cancelled.
        ReportAuthRepository.shared().stateFlow.collect(
            PickerAuthOrgStateCollector(
                pickerTitle,
                checkedOrg,
                activity,
                block
            )
        )
    }
}
