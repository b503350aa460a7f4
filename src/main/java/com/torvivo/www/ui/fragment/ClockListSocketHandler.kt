package com.torvivo.www.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.GSON

// Refreshes the clock list when a socket message of the given request type arrives
class ClockListSocketHandler(
    private val type: Int,
    private val fragment: HomeFragment,
    private val adapter: BaseQuickAdapter<TechnicianClockInfo, *>
) : suspend (MsgSocketReceiver) -> Unit {
    override suspend operator fun invoke(msg: MsgSocketReceiver) {
        // Messages of any other request type are ignored.
        if (msg.requestType != null && msg.requestType == type) {
            // A missing retData or a null parse result skips both the reload and the list
            // replacement.
            msg.retData?.let { retData ->
                GSON.fromJson<List<TechnicianClockInfo>>(
                    retData,
                    ClockInfoListType().type
                )
            }
                ?.let {
                    // The fragment reloads its own data first, then the adapter's contents are
                    // replaced wholesale.
                    fragment.loadData()
                    // entries in state 4 are not shown
                    adapter.setNewInstance(it.filter { it.state != 4 }.toMutableList())
                }
        }
    }

}
