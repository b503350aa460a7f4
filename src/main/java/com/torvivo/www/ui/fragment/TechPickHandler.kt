/*
 * A picker callback for one waiting row: it sends the change-technician request under a progress
 * dialog and, on a successful reply, reloads the owning fragment's list and signals its shared
 * flow.
 */
package com.torvivo.www.ui.fragment

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.model.WaitTech
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialogProgress

// Plans the picked technician for the waiting row; on success the list reloads.
internal class TechPickHandler(
    private val fragment: WaitingTechFragment,
    private val holder: EasyHolder<WaitTech>
) : (List<TechnicianInfo>) -> Unit {
    override fun invoke(list: List<TechnicianInfo>) {
        // A holder with no bound item sends nothing.
        val item = holder.item ?: return
        // Only the first picked technician's code is used; an empty list or a null code sends
        // nothing.
        val code = list.firstOrNull()?.code ?: return
        fragment.sub(
            fragment.netClient.consumeChangeTech(item.consumeId, item.sex, item.techCode, code, item.roomCode)
                .dialogProgress(fragment.me)
        ) {
            if (isSuccess(fragment.me)) {
                // autoRefresh runs the refresh listener that WaitingTechFragment sets, which calls
                // loadData.
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
                // tryEmit never suspends; with the one-slot buffer it returns false and drops the
                // value if a collector has not taken the previous one.
                fragment.sharedFlow.tryEmit(true)
            }
        }
    }
}
