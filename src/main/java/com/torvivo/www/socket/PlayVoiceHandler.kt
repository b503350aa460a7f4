/*
 * Callable wrapper that passes a string to the service's play extension and returns the flow that
 * play produces.
 */
package com.torvivo.www.socket

import com.torvivo.www.utils.play
import kotlinx.coroutines.flow.Flow

class PlayVoiceHandler(private val service: ClockService){

    suspend operator fun invoke(data: String): Flow<Unit> {
        return service.play(data)
    }
}
