/*
 * Handles a staff status switch in ManagerTechFragment after the user has already flipped it. A
 * confirmation dialog then either reverts the switch or saves the person, and the server reply
 * decides whether the list refreshes or the change is rolled back.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.scwang.smart.refresh.layout.SmartRefreshLayout

fun ManagerTechFragment.toggleState(position: Int, switchBtn: SwitchButton) {
    adapter?.data?.get(position)?.let {
        // The message names the person's code and the state the switch now shows; if the adapter
        // or its data is null, no dialog appears and the switch stays flipped.
        dialogConfirm(msg = "确认将【${it.code}】改为${if (switchBtn.isChecked) "在职" else "离职"}状态",
            onCancel = {
                switchBtn.isChecked = switchBtn.isChecked.not()
            },
            onSubmit = { _ ->
                it.isJob = switchBtn.isChecked
                sub(netClient.savePerson(2, it, null).dialogProgress(me)) {
                    if (isSuccess()) {
                        it.isJob = switchBtn.isChecked
                        requireActivity().run {
                            this as? ManagerTechActivity
                        }?.run {
                            findViewById<SmartRefreshLayout>(R.id.view_refresh)?.autoRefresh()
                        }
                    } else {
                        // The switch is flipped back first and isJob is then copied from it, so
                        // the model and the view both return to the earlier state.
                        switchBtn.isChecked = switchBtn.isChecked.not()
                        it.isJob = switchBtn.isChecked
                    }
                    showToast(
                        if (isSuccess()) "修改成功" else msg ?: "网络波动，请稍后重试"
                    )
                }
            })
    }
}
