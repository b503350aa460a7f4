/*
 * Turns a socket reply into a hand-card list and passes it on, with its isAll flag run through
 * getOe, to handleData. This happens only when the reply's requestType matches type.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getOe

fun MsgSocketReceiver.handPickerFilterOne(
    type: Int,
    handleData: (List<HandCardInfo>, Boolean) -> Unit
) {
    if (requestType == type) {
        // A null retData or a null Gson result skips handleData completely.
        retData?.let { json ->
            GSON.fromJson<List<HandCardInfo>>(json, HandPickerListTypeToken().type)?.let {
                handleData(it, isAll.getOe())
            }
        }
    }
}
