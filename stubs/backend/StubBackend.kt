// Stand-in for the shop's backend and socket (tests and the start): one MockWebServer on
// 127.0.0.1 that answers the app's envelope from a seed and keeps what the app sends.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Every HTTP answer is status 200 with {"Code","Msg","RetData"}: login and SwitchOrg check the
 * seed's users (a login by SMS code may then switch without its password), "Details" select by the
 * request's Id, else by its PersonId or any other value it sends, the member search by phone, name or card,
 * the card list by the phone or card number searched, the card password check by the card list's
 * Password or the seed's SmsCode, the member check by the member's Password or the SmsCode, a
 * checkout by the named member's Integral, a password or phone change kept for the next login,
 * "Data" answers by "METHOD path" or by path, its lists keeping the rows that match the request's
 * selecting keys listed in "Select" (a key XList matches X in it),
 * "Payments" stay unpaid unless a test calls [paid], anything else gets Code 200 and null RetData.
 * "Flat" answers by path with its fields beside Code and Msg (report models that read them there).
 * GET /socket is the app's WebSocket: a frame asking for type N is answered from "Socket" (an
 * object there holds a snapshot per asking person).
 */
class StubBackend(seedJson: String = SEED) {
    /** A request the app sent: the host it was written for, and its JSON body or query. */
    class Sent(val host: String, val method: String, val path: String, val body: JsonObject)

    private val gson = Gson()
    private val seed = JsonParser.parseString(seedJson).asJsonObject
    private val server = MockWebServer()
    private val port get() = server.port
    private val sockets = CopyOnWriteArrayList<WebSocket>()
    private val paidAnswers = ConcurrentHashMap<String, JsonElement>()
    private val smsPhones = ConcurrentHashMap.newKeySet<String>()

    /** HTTP requests in the order they came */
    val sent = CopyOnWriteArrayList<Sent>()

    /** Socket frames the app sent */
    val frames = CopyOnWriteArrayList<JsonObject>()

    val url get() = "http://127.0.0.1:$port/"
    val socketUrl get() = "ws://127.0.0.1:$port/socket"

    fun start(port: Int = 0) = apply {
        val dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.dispatcher = dispatcher
        server.start(InetAddress.getByName("127.0.0.1"), port)
    }

    fun shutdown() {
        server.shutdown()
    }

    /** The body of the last request to path */
    fun last(path: String) = sent.lastOrNull { it.path == path }?.body

    /** Makes the payment endpoint at path answer retData from now on */
    fun paid(path: String, retData: Any) {
        paidAnswers[path] = gson.toJsonTree(retData)
    }

    /** Pushes a frame to every open socket */
    fun push(type: Int, data: Any?, isAll: Boolean? = null, msgId: String? = null) {
        val frame = frame(type, gson.toJsonTree(data), isAll, msgId)
        sockets.forEach { it.send(frame) }
    }

    /** Drops every open socket, as a lost connection would */
    fun drop() {
        sockets.forEach { it.close(1001, null) }
        sockets.clear()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath
        if (path == "/socket") return MockResponse().withWebSocketUpgrade(socketListener)
        val body = JsonObject()
        url.queryParameterNames.forEach { body.addProperty(it, url.queryParameter(it)) }
        runCatching { JsonParser.parseString(request.body.readUtf8()).asJsonObject }.getOrNull()
            ?.entrySet()?.forEach { body.add(it.key, it.value) }
        sent += Sent(request.getHeader("X-Host") ?: url.host, request.method ?: "", path, body)
        return when {
            path == "/api/Person/Login" -> login(body)
            path == "/api/Person/SwitchOrg" -> switchOrg(body)
            path == "/api/org-users/asset" || path == "/api/org-users/checkout-asset" -> ok(members(body))
            path == "/api/org-users/verify" -> memberVerify(body)
            path == "/api/checkout" -> ok(JsonObject().apply {
                addProperty("Result", true)
                add("Integral", member(body.str("UserId"))?.get("Integral"))
            })
            path == "/api/Member/GetCardList" -> ok(cards(body))
            path == "/api/Person/ResetPersonPwd" -> pwdReset(body)
            path == "/api/Person/ResetPersonPhone" -> phoneChange(body)
            path == "/api/Person/UpdatePasswordAllAfterForget" -> pwdForget(body)
            path == "/api/Member/CheckMemberCardPassword" -> cardPwd(body)
            seed["Payments"].asJsonObject.has(path) -> ok(paidAnswers[path] ?: seed["Payments"].asJsonObject[path])
            seed["Details"].asJsonObject.has(path) -> ok(detail(path, body))
            seed["Flat"]?.asJsonObject?.has(path) == true -> flat(seed["Flat"].asJsonObject[path].asJsonObject)
            else -> ok(seed["Data"].asJsonObject.let { it["${request.method} $path"] ?: it[path] }?.let { select(it.deepCopy(), body) })
        }
    }

    // By phone and password, or by the seed's SMS code
    private fun login(req: JsonObject): MockResponse {
        val user = user(req) ?: return fail(400, "账号或密码错误")
        if (req.str("Password") != user.str("Password") && req.str("VerifCode") != seed.str("SmsCode")) {
            return fail(400, "账号或密码错误")
        }
        if (req.str("Password") != user.str("Password")) smsPhones += user.str("Phone")!! else smsPhones -= user.str("Phone")!!
        return ok(user.deepCopy().apply { addProperty("NettySocketUrl", socketUrl) })
    }

    // The user as the chosen AllowOrgList entry
    private fun switchOrg(req: JsonObject): MockResponse {
        val user = user(req)?.takeIf { req.str("Password") == it.str("Password") || smsPhones.contains(it.str("Phone")) }
            ?: return fail(400, "账号或密码错误")
        val org = user["AllowOrgList"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it.str("OrgId") == req.str("OrgId") && it["IsAllow"].asBoolean }
            ?: return fail(400, "暂不支持该角色登录")
        return ok(user.deepCopy().apply {
            addProperty("Id", org.str("PersonId"))
            addProperty("OrgId", org.str("OrgId"))
            addProperty("OrgName", org.str("OrgName"))
            addProperty("RoleId", org.str("RoleId"))
            addProperty("NettySocketUrl", socketUrl)
        })
    }

    private fun users() = seed["Users"].asJsonArray.map { it.asJsonObject }

    private fun user(req: JsonObject) = users().firstOrNull { it.str("Phone") == req.str("Phone") }

    // A changed password or phone is kept for the next login: the old password or the SMS code must match
    private fun pwdReset(req: JsonObject) =
        users().firstOrNull { it.str("Code") == req.str("PersonCode") && it.str("Password") == req.str("OldPwd") }
            ?.let { it.addProperty("Password", req.str("NewPwd")); ok(null) } ?: fail(400, "原密码错误")

    private fun phoneChange(req: JsonObject) =
        users().firstOrNull { u -> u["AllowOrgList"].asJsonArray.any { it.asJsonObject.str("PersonId") == req.str("PersonId") } }
            ?.takeIf { req.str("VerifCode") == seed.str("SmsCode") }
            ?.let { it.addProperty("Phone", req.str("NewPhone")); ok(null) } ?: fail(400, "验证码错误")

    private fun pwdForget(req: JsonObject) = user(req)?.takeIf { req.str("ValidCode") == seed.str("SmsCode") }
        ?.let { it.addProperty("Password", req.str("Password")); ok(null) } ?: fail(400, "验证码错误")

    // The member search: the members whose phone, name or card number is the searched value (all of them for none)
    private fun members(req: JsonObject): JsonElement {
        val all = memberRows()
        val found = all.map { it.asJsonObject }.filter { m ->
            val user = m["User"].asJsonObject
            req.str("Value") in listOf(user.str("UserPhone"), user.str("UserName")) ||
                m["Storeds"]?.asJsonArray?.any { it.asJsonObject.str("CardNo") == req.str("Value") } == true
        }
        return if (req.str("Value").isNullOrEmpty()) all else JsonArray().apply { found.forEach { add(it) } }
    }

    private fun memberRows() = seed["Data"].asJsonObject["/api/org-users/asset"].asJsonArray

    private fun member(id: String?) = memberRows().map { it.asJsonObject["User"].asJsonObject }.firstOrNull { it.str("UserId") == id }

    // Each user's member password (Type 1) or the seed's SMS code (Type 2)
    private fun memberVerify(req: JsonObject): MockResponse {
        val users = req["Users"]?.asJsonArray?.map { it.asJsonObject } ?: listOf()
        val pass = users.isNotEmpty() && users.all { u ->
            val code = u.str("Code")
            if (u.str("Type") == "2") code == seed.str("SmsCode") else code != null && code == member(u.str("Id"))?.str("Password")
        }
        return if (pass) ok(JsonObject().apply { addProperty("Result", true) }) else fail(400, "会员密码或验证码错误")
    }

    // Member cards by the phone or card number searched: MemberPhone and CardNo_Like match a part of it
    private fun cards(req: JsonObject): JsonElement {
        val wanted = listOf("MemberPhone", "MemberPhone_Only", "CardNo", "CardNo_Like")
            .mapNotNull { key -> req.str(key)?.takeIf { it.isNotEmpty() }?.let { key to it } }
        val rows = seed["Data"].asJsonObject["/api/Member/GetCardList"].asJsonArray.map { it.asJsonObject }.filter { card ->
            wanted.all { (key, value) ->
                val field = card.str(key.substringBefore("_")) ?: ""
                if (key == "MemberPhone" || key == "CardNo_Like") value in field else field == value
            }
        }
        return JsonArray().apply { rows.forEach { add(it) } }
    }

    // A member card's password, or the seed's SMS code, against the card list's cards
    private fun cardPwd(req: JsonObject): MockResponse {
        val card = seed["Data"].asJsonObject["/api/Member/GetCardList"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it.str("Id") == req.str("CardId") }
        val pass = card != null && (req.str("Password") == card.str("Password") || req.str("SmsVerifCode") == seed.str("SmsCode"))
        return if (pass) ok(JsonObject().apply { addProperty("Flag", true) }) else fail(400, "会员卡密码错误")
    }

    // The staff list: those of the asked department, else all of them
    private fun detail(path: String, req: JsonObject): JsonElement? {
        val byId = seed["Details"].asJsonObject[path].asJsonObject
        val keys = req.str("Id")?.let { listOf(it) } ?: (listOfNotNull(req.str("PersonId")) + req.entrySet().mapNotNull { (_, v) ->
            v.takeIf { it.isJsonPrimitive }?.asString
        })
        return keys.firstNotNullOfOrNull { byId[it] }
    }

    // A list, or each list in an object, keeps the rows that match each selecting key ("Select")
    // the request sends and its rows carry (-1 asks for all)
    private fun select(answer: JsonElement, req: JsonObject): JsonElement {
        if (answer.isJsonObject) {
            answer.asJsonObject.entrySet().filter { it.value.isJsonArray }.forEach { it.setValue(select(it.value, req)) }
            return answer
        }
        if (!answer.isJsonArray || answer.asJsonArray.any { !it.isJsonObject }) return answer
        var rows = answer.asJsonArray.map { it.asJsonObject }
        req.entrySet().filter { (key, _) -> seed["Select"].asJsonArray.any { it.asString == key.removeSuffix("List") } }.forEach { (key, value) ->
            val (field, wanted) = when {
                value.isJsonPrimitive && value.asString !in listOf("", "-1") -> key to listOf(value.asJsonPrimitive)
                value.isJsonArray && key.endsWith("List") && value.asJsonArray.size() > 0 && value.asJsonArray.all { it.isJsonPrimitive } ->
                    key.removeSuffix("List") to value.asJsonArray.map { it.asJsonPrimitive }
                else -> return@forEach
            }
            if (rows.any { it.has(field) }) rows = rows.filter { row -> wanted.any { same(row[field], it) } }
        }
        return JsonArray().apply { rows.forEach { add(it) } }
    }

    private fun same(a: JsonElement?, b: JsonPrimitive) = a is JsonPrimitive &&
        (if (a.isNumber && b.isNumber) a.asBigDecimal.compareTo(b.asBigDecimal) == 0 else a.asString == b.asString)

    private fun ok(retData: JsonElement?) = envelope(200, "操作成功", retData)

    private fun fail(code: Int, msg: String) = envelope(code, msg, null)

    private fun flat(fields: JsonObject) = envelope(200, "操作成功", null).setBody(gson.toJson(fields.deepCopy().apply {
        addProperty("Code", 200)
        addProperty("Msg", "操作成功")
    }))

    private fun envelope(code: Int, msg: String, retData: JsonElement?) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(gson.toJson(JsonObject().apply {
            addProperty("Code", code)
            addProperty("Msg", msg)
            add("RetData", retData ?: JsonNull.INSTANCE)
        }))

    // RetData travels as a JSON string
    private fun frame(type: Int, data: JsonElement, isAll: Boolean?, msgId: String?) = gson.toJson(JsonObject().apply {
        addProperty("RequestType", type)
        addProperty("RetData", if (data.isJsonNull) null else gson.toJson(data))
        addProperty("IsAll", isAll)
        addProperty("MsgId", msgId)
    })

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets += webSocket
        }

        // A request for data (DeviceToken "1") is answered with the seed's snapshot of that type
        override fun onMessage(webSocket: WebSocket, text: String) {
            val msg = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            frames += msg
            val type = msg["RequestType"]?.asInt ?: return
            // A string names the "Data" path holding the snapshot
            val person = msg["Request"]?.asJsonObject?.str("PersonId")
            val snapshot = seed["Socket"].asJsonObject[type.toString()]
                ?.let { if (it.isJsonObject) it.asJsonObject[person] ?: JsonArray() else it }
                ?.let { if (it.isJsonPrimitive) seed["Data"].asJsonObject[it.asString] else it } ?: return
            if (msg["Request"]?.asJsonObject?.str("DeviceToken") == "1") {
                webSocket.send(frame(type, snapshot, true, null))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets -= webSocket
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets -= webSocket
        }
    }

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString
}
