/*
 * On a successful send-code response, starts a 59-to-0 countdown on sendBtn and stores its Job in
 * down; otherwise it calls resetBtn.
 */
package com.torvivo.www.ui

import android.widget.TextView
import com.torvivo.www.net.ext.ResBaseModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach

class SendCodeResultCallback(
    private val activity: SettleCardConfirmActivity,
    private val down: Ref.ObjectRef<Job?>,
    private val sendBtn: TextView,
    private val resetBtn: () -> Unit,
    )
    : (ResBaseModel) -> Unit {

    override fun invoke(sub: ResBaseModel) {
        if (sub.isSuccess(activity)) {
            // Cancel any earlier countdown so two timers never update the button.
            down.element?.cancel()
            sendBtn.text = "59 s后重新发送"
            // Each value waits one second first, so 0 arrives about 60 s in and re-enables the
            // button.
            down.element = activity.sub((59 downTo 0).asFlow().onEach {
                delay(1000)
            }, {
                sendBtn.text = if (this > 0) "$this s后重新发送" else "发送验证码"
                sendBtn.isEnabled = this == 0
            })
        } else {
            resetBtn.invoke()
        }
    }
}
