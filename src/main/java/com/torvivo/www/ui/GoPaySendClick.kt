/*
 * Click handler that forwards a tap to the activity's sendCode, passing along the phone number,
 * send button, reset callback and shared countdown-job holder.
 */
package com.torvivo.www.ui

import android.widget.TextView
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class GoPaySendClick(
    private val activity: SettleCardConfirmActivity,
    private val phone: String,
    private val sendBtn: TextView,
    private val resetBtn: () -> Unit,
    private val down: Ref.ObjectRef<Job?>,
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        activity.sendCode(phone, sendBtn, resetBtn, down)
    }

}
