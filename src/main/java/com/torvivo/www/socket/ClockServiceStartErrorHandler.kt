/*
 * Handles a MsgSocketReceiver flow failure by printing the stack trace; nothing is emitted to the
 * collector.
 */
package com.torvivo.www.socket

import com.torvivo.www.net.MsgSocketReceiver
import kotlinx.coroutines.flow.FlowCollector

internal class ClockServiceStartErrorHandler{
    suspend operator fun invoke(collector: FlowCollector<MsgSocketReceiver?>, e: Throwable){
        e.printStackTrace()
    }
}
