/*
 * Completion callback that ignores both its collector and its throwable, and always calls
 * service.onVoiceEnd.
 */
package com.torvivo.www.socket

import kotlinx.coroutines.flow.FlowCollector

class VoiceEndHandler(private val service: ClockService){

    suspend operator fun invoke(collector: FlowCollector<Unit>,e:Throwable?) {
        service.onVoiceEnd()
    }
}
