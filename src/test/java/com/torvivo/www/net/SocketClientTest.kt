/*
 * Runs one SocketClient against a StubBackend through three exchanges: a request answered with a
 * room snapshot, a message the server pushes unprompted, and a local sendInter echoed back on
 * busReceive. The backend's socket address goes into the "config" preferences before the client is
 * built. Each reply is awaited by an UNDISPATCHED async on busReceive.first(), started before the
 * step that triggers it, so the collector is already subscribed when that message can arrive.
 */
package com.torvivo.www.net

import android.content.Context
import backend.StubBackend
import com.torvivo.www.socket.AppActionModel
import com.torvivo.www.utils.GSON
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SocketClientTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own backend, and
     * stop() shuts it down afterwards.
     */
    private val backend = StubBackend().start()
    /**
     * commit() writes synchronously, so the address is stored before the client below is created.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("socket_url", backend.socketUrl).commit()
    }

    @After
    fun stop() = backend.shutdown()

    @Test
    fun asksForRoomsAndGetsTheSnapshot() = runBlocking {
        val socket = SocketClient(ctx)
        // Polls every 20 ms; after 5 seconds withTimeout throws and fails the test.
        withTimeout(5000) { while (!socket.connected.get()) delay(20) }
        val reply = async(start = CoroutineStart.UNDISPATCHED) { socket.busReceive.first() }
        val sender = MsgSocketSender(1).apply { request = MsgRequest().apply { deviceToken = "1" } }
        assertTrue(socket.send(GSON.toJson(sender)))

        val msg = GSON.fromJson(withTimeout(5000) { reply.await() }, MsgSocketReceiver::class.java)
        assertEquals(1, msg.requestType)
        assertEquals(true, msg.isAll)
        // retData is JSON text itself, so it is parsed a second time to count its entries.
        assertEquals(3, GSON.fromJson(msg.retData, List::class.java).size) // the seed's three rooms

        val kick = async(start = CoroutineStart.UNDISPATCHED) { socket.busReceive.first() }
        // Only the msgId is checked here; this shows that frames the app never asked for also
        // reach busReceive.
        backend.push(-999, 1, msgId = "m-1")
        assertEquals("m-1", GSON.fromJson(withTimeout(5000) { kick.await() }, MsgSocketReceiver::class.java).msgId)

        val action = async(start = CoroutineStart.UNDISPATCHED) { socket.busReceive.first() }
        socket.sendInter(2)
        assertEquals(2, GSON.fromJson(action.await(), AppActionModel::class.java).code)
    }
}
