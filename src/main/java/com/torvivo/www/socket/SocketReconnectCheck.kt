/*
 * check() stamps when the socket was last seen connected and when a drop was first seen, then
 * calls reConnect on every later check once the drop has lasted longer than DELAY.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.utils.getNow

class SocketReconnectCheck(val app: App) {
    companion object {
        private const val DELAY = 15000
    }

    var lastFoundConnect: Long = 0
    var lastFoundDisconnect: Long = 0

    fun check() {
        if (app.socketClient.connected.get()) {
            lastFoundConnect = getNow()
        } else {
            if (lastFoundConnect > lastFoundDisconnect) { //完成一次连接
                lastFoundDisconnect = getNow()
            } else {//连续多次没有连接成功了
                // Both stamps start at 0, so a client that has never connected calls reConnect on
                // its first check.
                if (getNow() - lastFoundDisconnect > DELAY)
                    app.socketClient.reConnect()
            }
        }
    }
}
