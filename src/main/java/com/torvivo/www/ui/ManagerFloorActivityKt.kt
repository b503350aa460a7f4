/*
 * Adds a confirm-then-save flow for a person's employment switch: once confirmed, the model is
 * saved through netClient behind a progress dialog, then the activity's list refreshes on success,
 * or the switch rolls back on cancel or failure.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The switch already shows the new state when this runs, so cancelling only has to flip it back.
 */
fun ManagerFloorFragment.toggleState(position: Int, switchBtn: SwitchButton) {
    adapter?.data?.get(position)?.let { model ->
        dialogConfirm(msg = "确认将【${model.code}】改为${if (switchBtn.isChecked) "在职" else "离职"}状态",
            onCancel = {
                switchBtn.isChecked = !switchBtn.isChecked
            },
            onSubmit = { _ ->
                model.isJob = switchBtn.isChecked
                sub(netClient.savePerson(2, model, null).dialogProgress(me)) {
                    if (isSuccess()) {
                        model.isJob = switchBtn.isChecked
                        (requireActivity() as? ManagerFloorActivity)
                            ?.findViewById<SmartRefreshLayout>(R.id.view_refresh)?.autoRefresh()
                    } else {
                        // Revert the switch first, then copy it into the model so both return to
                        // the old state.
                        switchBtn.isChecked = !switchBtn.isChecked
                        model.isJob = switchBtn.isChecked
                    }
                    showToast(if (isSuccess()) "修改成功" else msg ?: "网络波动，请稍后重试")
                }
            })
    }
}
