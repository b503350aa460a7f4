/*
 * Empties the shared technician clock list held in the ObjectRef on each call, ignoring the
 * AppActionModel it receives.
 */
package com.torvivo.www.socket

import com.torvivo.www.ui.model.TechnicianClockInfo
import kotlin.jvm.internal.Ref

internal class ClockServiceStartClearLambda(
    private val oldData: Ref.ObjectRef<MutableList<TechnicianClockInfo>>
) : (AppActionModel) -> Unit {
    override fun invoke(it: AppActionModel){
        oldData.element.clear()
    }
}
