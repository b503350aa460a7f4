package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.App
import com.torvivo.www.Bus
import com.torvivo.www.socket.AppActionModel
import com.torvivo.www.utils.GSON
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The socket: an OkHttp WebSocket to the address stored under "socket_url", one JSON object a
 * text frame.
 */
class SocketClient(val ctx: Context) {
    val thisScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val connected = AtomicBoolean(false)
    val connecting = AtomicBoolean(false)

    // Set when an open connection is lost, so that the next open is a reconnect
    private val dropped = AtomicBoolean(false)

    // Frames from the server, and the in-app frames of sendInter
    val busReceive = MutableSharedFlow<String>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val client = OkHttpClient()
    private var socket: WebSocket? = null
    private var socketUrl: String? = null

    init {
        reConnect()
    }

    /**
     * False while not connected; the frame is then dropped.
     */
    fun send(text: String): Boolean = connected.get() && socket?.send(text) == true

    /**
     * Passes an in-app action code to the filterInter listeners; nothing goes to the server.
     */
    fun sendInter(code: Int) {
        busReceive.tryEmit(GSON.toJson(AppActionModel(code)))
    }

    /**
     * Opens a new connection to the stored address. A connection still opening to the same
     * address is left alone; without an address nothing happens.
     */
    @Synchronized
    fun reConnect() {
        val url = ctx.getSharedPreferences("config", Context.MODE_PRIVATE)
            .getString("socket_url", null) ?: return
        if (connecting.get() && url == socketUrl) return
        socket?.cancel()
        connected.set(false)
        connecting.set(true)
        socketUrl = url
        socket = client.newWebSocket(Request.Builder().url(url).build(), Listener())
    }

    private inner class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = state(webSocket, true)

        override fun onMessage(webSocket: WebSocket, text: String) {
            busReceive.tryEmit(text)
        }

        // The server closing the connection: close our side too, so that it counts as lost
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = state(webSocket, false)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = state(webSocket, false)

        // Only the current connection sets the state; a replaced one is ignored
        private fun state(webSocket: WebSocket, open: Boolean) = synchronized(this@SocketClient) {
            if (webSocket == socket) {
                if (!open && connected.get()) dropped.set(true)
                // The boards and the technician's home resend their requests on bus 99999
                if (open && dropped.getAndSet(false)) App.instance?.bus?.send(Bus.CODE_SOCKET_RECONNECTED, null)
                connected.set(open)
                connecting.set(false)
            }
        }
    }
}
