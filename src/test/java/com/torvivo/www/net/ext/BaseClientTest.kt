/*
 * Tests BaseClient against a StubBackend, whose address is stored in the "server" preferences
 * under KEY_BASE_URL before the client exists. genIf turns the Api interface into calls that
 * return Flow<ResModel>. Each call is passed through client.net, and its single reply is read with
 * first(). One test covers a good and a wrong login. The other shows that an endpoint written with
 * an absolute host is still answered by the stub, which records the host the request named.
 */
package com.torvivo.www.net.ext

import android.content.Context
import backend.StubBackend
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class BaseClientTest {
    // Two calls as NetItFace writes them: one on the base address, one on an absolute host
    interface Api {
        @POST("/api/Person/Login")
        fun login(@Body body: Map<String, String>): Flow<ResModel<JsonObject>>

        @POST("https://busi.example/api/Auth/RoleAclCode")
        fun getAuthList(@Body body: Map<String, String>): Flow<ResModel<List<String>>>
    }

    private val backend = StubBackend().start()
    private val ctx: Context = RuntimeEnvironment.getApplication().apply {
        getSharedPreferences("server", Context.MODE_PRIVATE).edit().putString(KEY_BASE_URL, backend.url).commit()
    }
    /**
     * Field initialisers run in order, so the committed URL above is already in place when
     * BaseClient reads its context here.
     */
    private val client = BaseClient(ctx)
    private val api = client.genIf(Api::class.java)

    @After
    fun stop() = backend.shutdown()

    @Test
    fun loginByPhoneAndPassword() = runBlocking {
        // These credentials match a seeded manager; the reply's Id and two allowed organisations
        // are checked below.
        val res = client.net(api.login(mapOf("Phone" to "13800000002", "Password" to "123456"))).first()
        assertTrue(res.isSuccess())
        assertEquals("p-mgr-1", res.retData!!["Id"].asString)
        assertEquals(2, res.retData!!["AllowOrgList"].asJsonArray.size())
        // backend.last returns the latest body posted to that path, confirming the map was sent
        // with its keys as written.
        assertEquals("13800000002", backend.last("/api/Person/Login")!!["Phone"].asString)

        // Same phone, different password: the call still completes, and failure shows only as
        // isSuccess false with the server's message in msg.
        val wrong = client.net(api.login(mapOf("Phone" to "13800000002", "Password" to "654321"))).first()
        assertFalse(wrong.isSuccess())
        assertEquals("账号或密码错误", wrong.msg)
    }

    @Test
    fun absoluteHostsReachTheConfiguredServer() = runBlocking {
        val res = client.net(api.getAuthList(mapOf("OrgId" to "org-1", "PersonId" to "p-mgr-1"))).first()
        assertEquals(listOf("APP_LP", "APP_LP_FJ", "APP_JS", "APP_HY"), res.retData)
        // The request was aimed at busi.example yet answered by the stub, and sent keeps the host
        // it named.
        assertEquals("busi.example", backend.sent.last().host)
    }
}
