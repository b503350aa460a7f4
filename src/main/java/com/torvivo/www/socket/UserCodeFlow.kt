/*
 * Gates an upstream socket flow on the current user's code. Each collect call wraps the caller's
 * collector in a UserCodeCollector, which forwards a message only while that code is non-null.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserCodeFlow(private val upstream:Flow<MsgSocketReceiver>,
                   private val app: App
): Flow<MsgSocketReceiver>{
    override suspend fun collect(collector: FlowCollector<MsgSocketReceiver>) {
        upstream.collect(UserCodeCollector(collector,app))
    }
}
