/*
 * Calls service.exitApp() when a matching message carries a payload that parses to non-null; the
 * parsed content is ignored.
 */
package com.torvivo.www.socket

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.utils.GSON

fun exitAppHandler(msg: MsgSocketReceiver, type: Int, service: ClockService) {
    msg.takeIf { m -> m.requestType == type }
        ?.retData?.let {
            GSON.fromJson<Any>(it, ExitAppToken().type)
                ?.let { _ ->
                    service.exitApp()
                }
        }
}
