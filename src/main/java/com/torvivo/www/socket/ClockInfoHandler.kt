/*
 * Processes technician clock-list socket messages. Entries whose consumeId is missing from oldData
 * can trigger at most one notice. The received list then replaces the app's clock state and the
 * contents of oldData, even when nothing was new, so the next message is compared against this
 * one.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.fragment.maxLevelClockInfo
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.GSON

// Notifies about the first entry not seen before, then stores the received list as the new known state.
fun clockInfoHandler(msg: MsgSocketReceiver, type: Int, app: App, oldData: MutableList<TechnicianClockInfo>) {
    msg.takeIf { m -> m.requestType == type }
        ?.retData?.let {
            GSON.fromJson<List<TechnicianClockInfo>>(it, ClockInfoListTypeToken().type)?.let { l ->
                l.filter { item -> !oldData.any { o -> o.consumeId == item.consumeId } }
                    .takeIf { nl -> nl.isNotEmpty() }?.also { nl ->
                        if (nl.any { item -> item.state == 2 && item.clockType != 4}) {
                            nl.filter { item -> item.state == 2 && item.clockType != 4 }.getOrNull(0)?.let { noticeNew(it) }
                        } else {
                            if (nl.any { item -> item.state == 2 && item.clockType == 4 }) {
                                nl.filter { item -> item.state == 2 && item.clockType == 4 }.getOrNull(0)?.let { noticeAdd(it) }
                            }
                        }
                    }
                app.clockInfos = l
                app.clockInfo = l.maxLevelClockInfo
                oldData.clear()
                oldData.addAll(l)
            }
        }
}
