package com.torvivo.www

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.gson.JsonObject
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.socket.ClockAlarmWork
import com.torvivo.www.socket.ClockService
import com.torvivo.www.ui.HomeActivity
import com.torvivo.www.ui.HomeManagerActivity
import com.torvivo.www.ui.ManagerAuthActivity
import com.torvivo.www.utils.MfrMessageActivity
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * Background jobs: socket frames the app reacts to, ClockService's clock reminder, its
 * ClockAlarmWork alarm and auth notice, and the vendor push click
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    private val driver = StartDriver()

    @After
    fun stop() {
        WorkManagerImpl.setDelegate(null)
        driver.shutdown()
    }

    @Test
    fun authUpdateFrameRefetchesTheAuthList() {
        login("13800000002")
        val before = driver.backend.sent.count { it.path == "/api/Auth/RoleAclCode" }
        driver.backend.push(40, 1)
        driver.settle()
        assertEquals(before + 1, driver.backend.sent.count { it.path == "/api/Auth/RoleAclCode" })
    }

    @Test
    fun orgSettingsFrameReplacesTheShopSettings() {
        login("13800000002")
        driver.backend.push(90, mapOf("OrgId" to "org-1", "DownClockForwardTimeRemind" to 7))
        driver.settle()
        assertEquals(7, sysOrgSet?.downClockForwardTimeRemind)
    }

    @Test
    fun kickFrameFinishesTheHome() {
        login("13800000001")
        val home = driver.current
        driver.backend.push(-999, 1)
        driver.settle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun clockReachingItsEndGivesTheReminder() {
        login("13800000001")
        startClockService()
        // A clock in service (state 3) ending in about two seconds
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date(System.currentTimeMillis() + 2500))
        driver.backend.push(8, listOf(mapOf(
            "ConsumeId" to "c-9", "NoticeId" to "n-9", "ItemId" to "i-9", "RoomCode" to "305",
            "ItemName" to "足底按摩", "ClockType" to 2, "State" to 3, "ETime2" to end,
        )))
        // The service ticks every 200 ms on the main looper; let the wall clock reach the end time
        val sent = awaitNoticeUpdate(8000)
        assertEquals("n-9", sent?.get("NoticeId")?.asString)
        assertEquals(4, sent?.get("NoticeState")?.asInt)
        // The voice "8到" (the technician's code, then 到) is queued for the player
        val app = driver.current.application as App
        assertTrue(app.soundFlow.replayCache.toString(), listOf("<", "8", "到") in app.soundFlow.replayCache)
    }

    @Test
    fun authRequestFrameNotifiesAndTheNoticeOpensManagerAuth() {
        login("13800000002")
        startClockService()
        driver.backend.push(60, mapOf("OrgId" to "org-1", "LogOpt" to mapOf(
            "AuditId" to "p-mgr-1", "OptName" to "技师小王", "OptAction" to "打折",
        )))
        driver.settle()
        val notify = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications
            .first { it.extras.getString(Notification.EXTRA_TITLE) == "技师小王请求了新的权限：打折" }
        // Tapping the notice opens the auth screen
        notify.contentIntent.send()
        driver.settle()
        assertTrue(driver.current.toString(), driver.current is ManagerAuthActivity)
    }

    @Test
    fun goodsFrameDuringAClockQueuesTheAlarmThatAnnouncesTheEnd() {
        login("13800000001")
        startWorkManager()
        // The phone is on a validated Wi-Fi network (the alarm waits for one)
        val net = driver.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED,
        ))
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val service = startClockService()
        // A clock in service (state 3) ending in about five seconds, then a goods notice for its room
        val end = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date(System.currentTimeMillis() + 5000))
        driver.backend.push(8, listOf(mapOf(
            "ConsumeId" to "c-7", "NoticeId" to "n-7", "ItemId" to "i-7", "RoomCode" to "206",
            "ItemName" to "精油推背", "ClockType" to 2, "State" to 3, "ETime2" to end,
        )))
        driver.backend.push(4, listOf(mapOf("NoticeList" to listOf(mapOf("RoomCode" to "206", "Count" to 1)))))
        val works = { WorkManager.getInstance(driver.app).getWorkInfosByTag(ClockAlarmWork::class.java.name).get() }
        val give = System.currentTimeMillis() + 3000
        while (works().isEmpty() && System.currentTimeMillis() < give) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The end-time alarm (91) and the overtime one (92); five minutes before has passed
        assertEquals(2, works().size)
        // Nothing has reminded yet
        assertEquals(null, driver.backend.last("/api/Consume/UpdateItemNoticeState"))
        // The system stops the service, so its own tick gives no reminder; the alarm still rings
        service.destroy()
        val sent = awaitNoticeUpdate(10000)
        assertEquals("n-7", sent?.get("NoticeId")?.asString)
        assertEquals(4, sent?.get("NoticeState")?.asInt)
        assertEquals(1, works().count { it.state == WorkInfo.State.SUCCEEDED })
        // The voice "8到" is queued for the player
        assertTrue(listOf("<", "8", "到") in (driver.app as App).soundFlow.replayCache)
    }

    @Test
    fun vendorPushClickShowsTheMessage() {
        login("13800000001")
        // A vendor channel's click starts the exported activity with the message body as JSON
        val body = """{"display_type":"notification","body":{"title":"预约提醒","text":"206房 14:00 足底按摩"}}"""
        val intent = Intent(driver.app, MfrMessageActivity::class.java).putExtra("body", body)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        assertTrue(driver.app.packageManager.getActivityInfo(intent.component!!, 0).exported)
        val screen = Robolectric.buildActivity(MfrMessageActivity::class.java, intent).setup()
        driver.settle()
        assertEquals(body, screen.get().findViewById<TextView>(R.id.test).text.toString())
        // A later click reuses the screen and shows the new message
        val next = """{"display_type":"notification","body":{"title":"催钟","text":"206房"}}"""
        screen.newIntent(Intent(intent).putExtra("body", next))
        driver.settle()
        assertEquals(next, screen.get().findViewById<TextView>(R.id.test).text.toString())
    }

    // The app's startup provider would start WorkManager; the host starts none, and one a former test
    // started (with its constraint trackers) holds that test's app, so this app gets its own
    private fun startWorkManager() {
        // (setInstance is marked non-null for Kotlin, so it is called by reflection to clear it)
        Trackers::class.java.getMethod("setInstance", Trackers::class.java).invoke(null, null)
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(driver.app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    // The home starts ClockService; run it as the system would
    private fun startClockService(): ServiceController<ClockService> {
        val intent = shadowOf(driver.current.application).nextStartedService
        assertEquals(ClockService::class.java.name, intent.component?.className)
        return Robolectric.buildService(ClockService::class.java, intent).create().startCommand(0, 1)
    }

    // Logs in and, when the machine is slow, waits on until a home is shown
    private fun login(phone: String) {
        driver.launch().login(phone, "123456")
        repeat(5) { if (driver.current !is HomeActivity && driver.current !is HomeManagerActivity) driver.settle() }
    }

    // Runs the main looper by the wall clock until the notice's state update is sent, or the time is up
    private fun awaitNoticeUpdate(timeoutMs: Long): JsonObject? {
        val give = System.currentTimeMillis() + timeoutMs
        while (driver.backend.last("/api/Consume/UpdateItemNoticeState") == null && System.currentTimeMillis() < give) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        return driver.backend.last("/api/Consume/UpdateItemNoticeState")
    }
}
