/*
 * Matches socket messages on requestType, parses retData into a HandCardInfo list and forwards it
 * to handleData with the isAll flag.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.oe

internal suspend fun handleReceiver(
    receiver: MsgSocketReceiver,
    type: Int, handleData: (List<HandCardInfo>, Boolean) -> Unit
) {
    if (receiver.requestType == type) {
        receiver.retData?.let {
            val o: List<HandCardInfo>? = GSON.fromJson(it, HandCardListToken().type)
            // Other request types, a null retData or a JSON null are skipped.
            if (o != null) {
                handleData(o, receiver.isAll.oe)
            }
        }
    }
}
