/*
 * Ends a save by dismissing the loading dialog and then branching on the succeed flag and error
 * holder given at construction.
 */
package com.torvivo.www.ui

import com.torvivo.www.ActionManagerPerson
import com.torvivo.www.utils.picker.DialogLifeCycle
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

class SaveDoneTask(
    private val loading: DialogLifeCycle,
    private val succeed: AtomicBoolean,
    private val activity: ManagerTechDePostActivity,
    private val errorMsg: Ref.ObjectRef<String?>
) {
    suspend fun finish() {
        loading.dismiss()
        if (succeed.get()) {
            // On success, the edited extraList is stored into itemData before event 1020 carries
            // position and itemData, and then the screen closes.
            activity.itemData?.extraList = activity.extraList
            activity.busSend(
                1020,
                ActionManagerPerson().also {
                    it.position = activity.position
                    it.itemData = activity.itemData
                }
            )
            activity.onBackPressedDispatcher.onBackPressed()
        } else {
            // A failure with no message shows the fixed fallback toast.
            activity.showToast(errorMsg.element ?: "网络波动异常，请稍后重试！")
        }

    }

}
