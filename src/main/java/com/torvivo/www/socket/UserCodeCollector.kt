package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.getUser
import kotlinx.coroutines.flow.FlowCollector

class UserCodeCollector(private val collector:FlowCollector<MsgSocketReceiver>,
                        private val app: App
): FlowCollector<MsgSocketReceiver> {
    override suspend fun emit(value:MsgSocketReceiver) {
       // getUser(app).code is checked for every message, so messages arriving before a code is set are
       // dropped, not buffered.
       if (getUser(app).code != null){
           collector.emit(value)
       }
    }
}
