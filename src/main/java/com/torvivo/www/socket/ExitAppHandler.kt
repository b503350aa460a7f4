/*
 * Asks the clock service to exit the app when a socket message has the configured request type and
 * a non-null payload that parses to a non-null value.
 */
package com.torvivo.www.socket

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.utils.GSON

class ExitAppHandler(
    private val type: Int,
    private val service: ClockService
) {
    suspend operator fun invoke(receiver: MsgSocketReceiver){
        val requestType = receiver.requestType
        val element = receiver.retData
        if (requestType == type&& element!= null){
            // The payload is parsed as an untyped value, so any content qualifies, but a payload
            // that parses to null skips the exit.
            val data = GSON.fromJson<Any?>(element, ExitAppToken().type)
            if (data!= null){
                service.exitApp()
            }
        }
    }
}
