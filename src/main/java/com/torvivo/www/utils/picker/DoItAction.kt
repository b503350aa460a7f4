/*
 * Sends a technician-change request built from the shared picker state, shows a progress dialog
 * while it runs, and passes each result to handleDoItResult. The Ref holders and checkbox are read
 * when invoked, so choices made after construction are used.
 */
package com.torvivo.www.utils.picker

import android.widget.CheckBox

import androidx.lifecycle.lifecycleScope

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialogProgress

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class DoItAction(
    private val activity: BaseActivity,
    private val pi: ResConsumeListModel.RetData.Consume,
    private val sex: Ref.ObjectRef<Int?>,
    private val newTechCode: Ref.ObjectRef<String?>,
    private val isC: CheckBox,
    private val pickerTitle: PickerModel
) : (Boolean, () -> Unit) -> Unit {
    /**
     * force goes straight into the request, and block runs only if the user then confirms a forced
     * dispatch.
     */
    override fun invoke(force: Boolean, block: () -> Unit) {
        activity.netClient.consumeChangeTech(
            pi.consumeId,
            sex.element,
            pi.techCode,
            newTechCode.element,
            pi.roomCode,
            pi.itemCode,
            isC.isChecked,
            force
        ).dialogProgress(activity.me).onEach {
            // Collection runs in lifecycleScope, so it is cancelled with the activity.
            handleDoItResult(
                activity = activity,
                pickerTitle = pickerTitle,
                block = block,
                result = it
            )
        }.launchIn(activity.lifecycleScope)
    }
}
