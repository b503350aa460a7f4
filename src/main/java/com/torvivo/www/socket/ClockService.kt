/*
 * Runs a foreground service that drives clock reminders from app.clockInfo, a 200 ms ticker and
 * socket messages. onCreate sets up three loops: the ticker, which holds short wake locks,
 * refreshes the notification, runs the reconnect check and calls tick; a half-hourly mail send;
 * and a player that plays each app.soundFlow batch in sequence. start subscribes to socket
 * messages, acting only while logged in, and reacts by code: it refreshes info, exits the app,
 * runs type handlers, or schedules WorkManager alarms around eTime for code 4. app.clockInfo is
 * read by both the ticker and the code-4 stage, and oldData is shared with the clock-info handler
 * and reset on Heart10000Info messages.
 */
package com.torvivo.www.socket

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.PowerManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.App
import com.torvivo.www.net.NetClient
import com.torvivo.www.net.filterOne
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.getFilterInter
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.cleanLogin
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.genNotify
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getTimestamp1
import com.torvivo.www.utils.getVoiceRes
import com.torvivo.www.utils.log.MailService
import com.torvivo.www.utils.notifyConfig
import com.torvivo.www.utils.now
import com.torvivo.www.utils.powerManager
import com.torvivo.www.utils.tickEvery
import com.torvivo.www.utils.updateNotify
import java.util.Date
import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onCompletion

class ClockService : LifeCycleService() {
    private var timer: Timer? = null
    lateinit var app: App
    lateinit var netClient: NetClient

    /**
     * Runs block only when value is an exact multiple of every, so tick 0 triggers every schedule
     * at once; every must not be zero.
     */
    private fun everyBy(value: Long, every: Int, block: () -> Unit) {
        if (value % every == 0L) {
            block()
        }
    }

    /**
     * 前台运行
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        notifyConfig()
        // Notification id 1 is posted before the service returns, so the service keeps running in
        // the foreground.
        startForeground(1, genNotify())
        return super.onStartCommand(intent, flags, startId)
    }
    override fun onCreate() {
        super.onCreate()
        app = this.application as App
        start(app)
        netClient = app.netClient
        // A partial wake lock keeps the CPU running with the screen off; each acquire below passes
        // a timeout, so the lock releases itself and is never released explicitly.
        var wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "target")
        val checkFun = SocketReconnectCheck(app)
        // 200ms间隔
        tickEvery(200).sub() {
            // At 200 ms per tick, every 75 ticks is 15 s and holds the CPU for 2 s; every 15 ticks
            // is 3 s with a 500 ms hold; every 2 ticks is 400 ms. On tick 75, both holds run.
            everyBy(it, 75) { wakeLock.acquire(2000) }
            everyBy(it, 15) { wakeLock.acquire(500) }
            everyBy(it, 2) { updateNotify() }
            everyBy(it, 2) { checkFun.check() }
            //打卡
            app.clockInfo?.let {
                // tick runs on every 200 ms tick while clockInfo is set, so its reminder windows
                // below must be wider than 200 ms to be hit.
                tick(it)
            }

        }
        // 半小时间隔
        tickEvery(1000L * 60 * 30).sub() {
            // 1000 * 60 * 30 = 1,800,000 ms, one call every 30 minutes.
            MailService.sendMail()
        }
        //监听soundFlow，依次播放语音
        app.soundFlow.flatMapConcat {
            // flatMapConcat waits for one batch's inner flow to finish before it takes the next
            // batch, so prompts never overlap; onVoiceStart runs once before each batch.
            this@ClockService.onVoiceStart()
            // Each voice in the batch becomes its own callbackFlow; the next voice starts only
            // after the previous flow closes.
            it.asFlow().flatMapConcat { voice ->
                callbackFlow {
                    // The sound key names its raw resource; an unknown key (-1) gives no player.
                    val player = MediaPlayer.create(this@ClockService, Uri.parse("android.resource://$packageName/${getVoiceRes(voice)}"))
                    // Closing at once lets a voice with no player be skipped instead of stalling
                    // the queue.
                    if (player == null) {
                        close()
                    } else {
                        // Completion emits one value and closes the flow, which moves the concat
                        // on to the next voice.
                        player.setOnCompletionListener {
                            trySend(Unit)
                            close()
                        }
                        player.start()
                    }
                    // Runs when the flow closes for any reason, including cancellation of
                    // lifeCycleScope, so each created player is released.
                    awaitClose { player?.release() }
                }
            }.onCompletion { this@ClockService.onVoiceEnd() }
        }.launchIn(lifeCycleScope)


    }

    private fun onVoiceStart() {
    }

    /**
     * 语音播报完成
     */
    internal fun onVoiceEnd() {
    }

    /**
     * 退出应用
     */
    internal fun exitApp() {
        // Scheduled alarms are cancelled before exitProcess ends the process, since no code after
        // exitProcess(0) runs.
        WorkManager.getInstance(this).cancelAllWork()
        cleanLogin()
        exitProcess(0)
    }

    private fun start(app: App) {
        // Shared with clockInfoHandler on every message; it is replaced by a new empty list on
        // each Heart10000Info message.
        var oldData: MutableList<TechnicianClockInfo> = ArrayList()
        // Any SocketStatusInfo message cancels the timer if one is set.
        getFilterInter(app.socketClient).filter { it is SocketStatusInfo }.sub {
            timer?.cancel()
        }

        getFilterInter(app.socketClient).filter { it is Heart10000Info }.sub {
            oldData = ArrayList()
        }

        // Messages that arrive while app.loginData is null are dropped before any code stage sees
        // them.
        var flow = getFilterBase(app.socketClient).filter { app.loginData != null }
        // Each stage is chained onto the same flow, so the stages run in chain order for each
        // message: codes 12, -999, 80, 60 and 32 first, then the onEach handlers, then 2, 20 and
        // 4.
        flow = flow
            .filterOne<Any>(12) {
                app.refreshInfo()
            }
        // Both -999 and 80 end the process through exitApp.
        flow = flow
            .filterOne<Any>(-999) {
                this.exitApp()
            }

        flow = flow
            .filterOne<Any>(80) {
                this.exitApp()
            }
        flow = flow
            .filterOne<Any>(60) {
                app.refreshInfo()
            }
        flow = flow
            .filterOne<Any>(32) {
                app.refreshInfo()
            }
        // Each handler checks its own type: clock info (8) sets app.clockInfo and announces new
        // clocks, the others play their voice or post the auth notice.
        flow = flow.onEach {
            clockInfoHandler(it, 8, app, oldData)
            technicianInfoHandler(it, 2, app)
            UrgeClockInfoHandler(12, app)(it)
            orderCancelHandler(it, 32, app)
            authNoticeHandler(it, 60, app)
            ClockServiceStartInlinedFilterOne8(20, app)(it)
            ClockServiceStartInlinedFilterOne9(4, app, this)(it)
        }
        flow = flow
            .filterOne<Any>(2) {
                app.refreshInfo()
            }
        flow = flow
            .filterOne<Any>(20) {
                app.refreshInfo()
            }
        // Only code 4 while the clock is in state 3 schedules alarms, and each such message
        // schedules them again from scratch.
        flow.filterOne<Any>(4) {
                if (app.clockInfo?.state == 3) {
                    //下班中
                    app.clockInfo?.let { info ->
                        createVoiceAlarm(app, info)
                    }
                }
            }
            .catch { it.printStackTrace() }.launchIn(lifeCycleScope)
    }

    private fun createVoiceAlarm(app: App, info: TechnicianClockInfo) {
        // cancelAllWork clears every WorkManager request of this app, including earlier alarms, so
        // repeated code-4 messages never stack duplicates.
        WorkManager.getInstance(app).cancelAllWork()
        // Example: eTime 10:20, now 10:00 gives a 900,000 ms delay (15 min) for id 90, then 20 min
        // for id 91 and 25 min for id 92.
        if (now <= getTimestamp1(info.eTime) - 5 * 60 * 1000) {//在上班前5分钟
            LogUtil.e(
                "ClockService",
                "beforeTime=${formatDate("yyyy-MM-dd HH:mm:ss", Date( getTimestamp1(info.eTime) - 5 * 60 * 1000))}"
            )
            LogUtil.e(
                "ClockService",
                "delayTime=${getTimestamp1(info.eTime) - now - 5 * 60 * 1000}"
            )
            WorkManager.getInstance(app).enqueue(
                OneTimeWorkRequest.Builder(ClockAlarmWork::class.java).setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED) // 指定在连接网络时执行任务
                        .setRequiresBatteryNotLow(false) // 不要求电池电量充足
                        .setRequiresDeviceIdle(false) // 不要求设备空闲
                        .setRequiresCharging(false) // 是否要求插上电源
                        .build()
                )
                    .setInputData(
                        Data.Builder()
                            .putString("key_obj", GSON.toJson(info))
                            .putInt("id", 90)
                            .build()
                    )
                    .setInitialDelay(
                        getTimestamp1(info.eTime) - now - 5 * 60 * 1000,
                        TimeUnit.MILLISECONDS
                    ) // 指定初始延迟时间
                    .build()
            )
        }
        // A moment already past is skipped: at now 10:22 with eTime 10:20, only the id 92 request
        // is enqueued, with a 180,000 ms delay.
        if (now <= getTimestamp1(info.eTime)) {//在上班时间

            LogUtil.e(
                "ClockService",
                "nowTime=${formatDate("yyyy-MM-dd HH:mm:ss", Date( getTimestamp1(info.eTime)))}"
            )
            LogUtil.e("ClockService", "delayTime=${getTimestamp1(info.eTime) - now}")
            WorkManager.getInstance(app).enqueue(
                OneTimeWorkRequest.Builder(ClockAlarmWork::class.java).setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED) // 指定在连接网络时执行任务
                        .setRequiresBatteryNotLow(false) // 不要求电池电量充足
                        .setRequiresDeviceIdle(false) // 不要求设备空闲
                        .setRequiresCharging(false) // 是否要求插上电源
                        .build()
                )
                    .setInputData(
                        Data.Builder()
                            .putString("key_obj", GSON.toJson(info))
                            .putInt("id", 91)
                            .build()
                    )
                    .setInitialDelay(
                        getTimestamp1(info.eTime) - now,
                        TimeUnit.MILLISECONDS
                    ) // 指定初始延迟时间
                    .build()
            )
        }
        // Each request carries the clock info as JSON under key_obj plus its id (90, 91 or 92),
        // and runs only once a network connection is present.
        if (now <= getTimestamp1(info.eTime) + 5 * 60 * 1000) {//在上班迟到5分钟
            LogUtil.e(
                "ClockService",
                "afterTime=${formatDate("yyyy-MM-dd HH:mm:ss", Date( getTimestamp1(info.eTime) + 5 * 60 * 1000))}"
            )
            LogUtil.e(
                "ClockService",
                "delayTime=${getTimestamp1(info.eTime) + 5 * 60 * 1000 - now}"
            )
            WorkManager.getInstance(app).enqueue(
                OneTimeWorkRequest.Builder(ClockAlarmWork::class.java).setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED) // 指定在连接网络时执行任务
                        .setRequiresBatteryNotLow(false) // 不要求电池电量充足
                        .setRequiresDeviceIdle(false) // 不要求设备空闲
                        .setRequiresCharging(false) // 是否要求插上电源
                        .build()
                )
                    .setInputData(
                        Data.Builder()
                            .putString("key_obj", GSON.toJson(info))
                            .putInt("id", 92)
                            .build()
                    )
                    .setInitialDelay(
                        getTimestamp1(info.eTime) - now + 5 * 60 * 1000,
                        TimeUnit.MILLISECONDS
                    ) // 指定初始延迟时间
                    .build()
            )
        }

    }

    private fun log(msg: String) {
    }

    private fun tick(info: TechnicianClockInfo) {

        when (info.state) {
            3 ->
                if (now <= getTimestamp1(info.eTime)) {//未到下班点
                    // The reminder lead m is downClockForwardTimeRemind in minutes, with 5 used
                    // when that value is 0 or less. noticeBefore fires only while the remaining
                    // time r satisfies m·60000 − 500 < r ≤ m·60000. For m = 5 this is 299,500 < r
                    // ≤ 300,000.
                    if (getTimestamp1(info.eTime) - now <= 60 * 1000 * (if (getOe(sysOrgSet?.downClockForwardTimeRemind) <= 0) 5 else getOe(
                            sysOrgSet?.downClockForwardTimeRemind
                        ))
                    ) {
                        if (getTimestamp1(info.eTime) - now > 60 * (if (getOe(sysOrgSet?.downClockForwardTimeRemind) <= 0) 5 else getOe(
                                sysOrgSet?.downClockForwardTimeRemind
                            )) * 1000 - 500
                        ) {
                            noticeBefore(info);
                        }
                    }
                    // Uses a 2 s window (−1000 < r ≤ 1000) around eTime, so several 200 ms ticks
                    // can call noticeNow.
                    if (getTimestamp1(info.eTime) - now <= 1000 && getTimestamp1(info.eTime) - now > -1000) {
                        LogUtil.e("ClockService", "已到钟")
                        noticeNow(info);
                    }
                } else {//已超时
                    // The overtime limit m comes from downClockOverTimeRemind, with 5 used when
                    // that value is 0 or less. noticeAfter fires only while m·60000 ≤ overdue ≤
                    // m·60000 + 500. For m = 5 this is 300,000 to 300,500 ms past eTime.
                    if (now - getTimestamp1(info.eTime) >= (if (getOe(sysOrgSet?.downClockOverTimeRemind) <= 0) 5 else getOe(
                            sysOrgSet?.downClockOverTimeRemind
                        )) * 1000 * 60
                    ) {
                        if (now - getTimestamp1(info.eTime) <= 1000 * 60 * (if (getOe(sysOrgSet?.downClockOverTimeRemind) <= 0) 5 else getOe(
                                sysOrgSet?.downClockOverTimeRemind
                            )) + 500
                        ) {
                            LogUtil.e("ClockService", "已超时")
                            noticeAfter(info);
                        }
                    }
                }

        }
    }



}
