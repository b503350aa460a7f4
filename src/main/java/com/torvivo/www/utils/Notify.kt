/*
 * Builds and posts the app's notifications. notifyConfig registers the channels on Android 8+.
 * genNotify assembles a persistent status notification from login, role, socket and network state,
 * and clockNew and authNew build alert notifications. updateNotify and cancelNotification post and
 * remove the status entry under one fixed ID, while each alert is posted under an ID taken from
 * the clock. The channel IDs link setup to the builders, so on API 26+ notifyConfig must run
 * before anything is posted, or the posts have no channel to appear in.
 */
package com.torvivo.www.utils

import com.torvivo.www.net.model.user
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.torvivo.www.App
import com.torvivo.www.BuildConfig
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.isLogin
import com.torvivo.www.ui.HomeActivity
import com.torvivo.www.ui.HomeManagerActivity
import com.torvivo.www.ui.LoginActivity
import com.torvivo.www.ui.ManagerAuthActivity
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.math.abs

/**
 * These IDs are the keys the system stores per-channel user settings under; changing one creates a
 * separate channel on the next notifyConfig and leaves the old one registered.
 */
const val CHANNEL_RECEPTION = "qqinsoft_reception"

const val CHANNEL_CLOCK_NEW = "qqinsoft_clock_new"

const val CHANNEL_CANCEL_ORDER = "qqinsfot_cancel_order"

const val CHANNEL_PLAN_CHANGED = "qqinsfot_plan_changed "

const val CHANNEL_REVERSE = "qqinsfot_reverse"

const val CHANNEL_CANCEL_REVERSE = "qqinsfot_cancel_reverse"

const val CHANNEL_AUTH = "qqinsoft_auth"

/**
 * A fixed ID, so every updateNotify replaces the same entry and cancelNotification knows which one
 * to remove.
 */
const val NOTIFY_ID_STATUS = 1

const val NOTIFY_AUTH = 2

fun Context.notifyConfig() {
    // Channels only exist from API 26; below that nothing is registered here and clockNew and
    // authNew set their sound on the builder instead. After first creation, the sound set here is
    // kept for an existing ID, so a new tone needs a new channel ID.
    if (Build.VERSION.SDK_INT >= 26) {
        //用户可见的通道名称
        val receptionName = "前台服务"
        //用户可见的通道描述
        val receptionDescription = "亲亲管家 ・ 前台服务"
        //通道的重要程度
        val receptionImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val receptionChannel =
            NotificationChannel(CHANNEL_RECEPTION, receptionName, receptionImportance)
        //配置通道
        receptionChannel.description = receptionDescription
        // The reception channel sets no custom sound, and genNotify also marks its posts silent.
        notificationManager.createNotificationChannel(receptionChannel)

        //用户可见的通道名称
        val clockNewName = "上钟信息"
        //用户可见的通道描述
        val clockNewDescription = "亲亲管家 ・ 上钟信息"
        //通道的重要程度
        val clockNewImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val clockNewChannel =
            NotificationChannel(CHANNEL_CLOCK_NEW, clockNewName, clockNewImportance)
        //配置通道
        clockNewChannel.description = clockNewDescription
        //通道音
        clockNewChannel.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.clock_new),
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build()
        )
        // The sound URI is built from the package name and the raw resource ID, so the tone ships
        // inside the app rather than coming from the device.
        notificationManager.createNotificationChannel(clockNewChannel)

        //用户可见的通道名称
        val cancelOrderName = "订单状态"
        //用户可见的通道描述
        val cancelOrderDescription = "亲亲管家 ・ 订单状态"
        //通道的重要程度
        val cancelOrderImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val cancelOrderChannel =
            NotificationChannel(CHANNEL_CANCEL_ORDER, cancelOrderName, cancelOrderImportance)
        //配置通道
        cancelOrderChannel.description = cancelOrderDescription
        //通道音
        cancelOrderChannel.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.order_changed),
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build()
        )
        notificationManager.createNotificationChannel(cancelOrderChannel)

        //用户可见的通道名称
        val planChangedName = "项目已变更"
        //用户可见的通道描述
        val planChangedDescription = "亲亲管家 ・ 项目已变更"
        //通道的重要程度
        val planChangedImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val planChangedChannel =
            NotificationChannel(CHANNEL_PLAN_CHANGED, planChangedName, planChangedImportance)
        //配置通道
        planChangedChannel.description = planChangedDescription
        //通道音
        planChangedChannel.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.plan_changed),
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build()
        )
        notificationManager.createNotificationChannel(planChangedChannel)

        //用户可见的通道名称
        val reverseName = "预约信息"
        //用户可见的通道描述
        val reverseDescription = "亲亲管家 ・ 预约信息"
        //通道的重要程度
        val reverseImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val reverseChannel = NotificationChannel(CHANNEL_REVERSE, reverseName, reverseImportance)
        //配置通道
        reverseChannel.description = reverseDescription
        //通道音
        reverseChannel.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.reverse_new),
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build()
        )
        notificationManager.createNotificationChannel(reverseChannel)

        //用户可见的通道名称
        val cancelReverseName = "取消预约"
        //用户可见的通道描述
        val cancelReverseDescription = "亲亲管家 ・ 取消预约"
        //通道的重要程度
        val cancelReverseImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val cancelReverseChannel =
            NotificationChannel(CHANNEL_CANCEL_REVERSE, cancelReverseName, cancelReverseImportance)
        //配置通道
        cancelReverseChannel.description = cancelReverseDescription
        //通道音
        cancelReverseChannel.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.reverse_cancelled),
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_ALARM).build()
        )
        notificationManager.createNotificationChannel(cancelReverseChannel)

        //用户可见的通道名称
        val authName = "授权信息"
        //用户可见的通道描述
        val authDescription = "亲亲管家 ・ 授权信息"
        //通道的重要程度
        val authImportance = NotificationManager.IMPORTANCE_HIGH
        //创建通道
        val auth = NotificationChannel(CHANNEL_AUTH, authName, authImportance)
        //配置通道
        auth.description = authDescription
        // The auth channel, like reception, has no custom sound, although authNew on older
        // versions plays the clock_new tone.
        notificationManager.createNotificationChannel(auth)
    }
}

/**
 * This is looked up from the system on each access and is not cached.
 */
val Context.notifyManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * Builds the status notification without posting it; updateNotify posts it. Every value is read
 * fresh on each call, so calling updateNotify again after a login, role or connection change is
 * how the shown text stays current.
 */
fun Context.genNotify(): Notification {
    // The cast requires the application object to be App; clockInfo, technicianInfo and
    // socketClient are read from it.
    val ctx = applicationContext as App
    var title = if (isLogin()) {
        if (getUser(this).isTech)
            // statusBy always returns a string, so orgName is used only when clockInfo is null,
            // and the literal only when orgName is also null.
            ctx.clockInfo?.statusBy(techInfo = ctx.technicianInfo) ?: getUser(this).orgName ?: "技师端"
        else
            getUser(this).orgName ?: "楼面端"

    } else "亲亲管家：${BuildConfig.VERSION_NAME}"

    val socketClient = ctx.socketClient
    // connected is tested first, so a client flagged as both connected and connecting shows as
    // connected.
    val socketStatus = when {
        socketClient.connected.get() -> "已连接"
        socketClient.connecting.get() -> "连接中"
        else -> "已断开"
    }

    val loginName = when {
        ctx.isLogin() -> getUser(ctx).name
        else -> "未登录"
    }

    val networkStatue = when {
        // The mark is shown if hasNetwork reports either the mobile or the Wi-Fi type.
        hasNetwork(type = ConnectivityManager.TYPE_MOBILE) || hasNetwork(type = ConnectivityManager.TYPE_WIFI) -> "√"
        else -> "×"
    }

    // A tap opens the home screen for the current role, or the login screen when logged out.
    val intent = Intent(this, when {
        isLogin() -> {
            if (getUser(this).isTech)
                HomeActivity::class.java
            else
                HomeManagerActivity::class.java
        }
        else -> LoginActivity::class.java
    })
    intent.action = Intent.ACTION_MAIN
    intent.addCategory(Intent.CATEGORY_LAUNCHER)

    // PendingIntents are matched by request code and intent, so this one (code 0) stays distinct
    // from authNew's, which targets another activity. FLAG_IMMUTABLE meets the mutability
    // requirement of newer Android versions.
    val pi = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // For example, a connected socket with network and user name N gives "已连接√ ・ N".
    val content = String.format(
        "%s%s ・ %s", socketStatus, networkStatue, loginName
    )

    val ver = when {
        BuildConfig.DEBUG -> String.format("测试v%s", BuildConfig.VERSION_NAME)
        else -> String.format("v%s", BuildConfig.VERSION_NAME)
    }

    // shelf and position are computed even when logged out, but subText only uses them in the
    // logged-in branch.
    val shelf = when {
        isHandPlate() -> "手牌"
        else -> "房间"
    }

    val position = when {
        getUser(this).isTech -> "技师"
        else -> "楼面"
    }

    // For example, a logged-in technician with hand plates gives "手牌-技师-v" followed by
    // VERSION_NAME, and debug builds add the 测试 prefix to the version.
    val subText = when {
        ctx.isLogin() -> String.format("%s-%s-%s", shelf, position, ver)
        else -> String.format("未登录-%s", ver)
    }

    // The reception channel is high importance, so setSilent and setOnlyAlertOnce stop the
    // repeated updates under NOTIFY_ID_STATUS from sounding. setOngoing keeps the entry from being
    // swiped away, leaving cancelNotification to remove it.
    return NotificationCompat.Builder(this, CHANNEL_RECEPTION)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(title)
        .setContentIntent(pi)
        .setSubText(subText)
        .setOngoing(true)
        .setSilent(true)
        .setOnlyAlertOnce(true)
        .setDefaults(-1)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setContentText(content)
        .build()
}

/**
 * info may be null; it is passed on through safe calls, so the title still builds. No content
 * intent is set here.
 */
private fun Context.clockNew(info: TechnicianClockInfo?): Notification {
    val notify = NotificationCompat.Builder(this, CHANNEL_CLOCK_NEW)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setAutoCancel(true)

    val title =
        "有新上${info?.clockTypeStr.oe1} ・ ${info?.itemName.oe1}"
    // "reminder" is the value of the framework's reminder category constant.
    notify.setContentTitle(title).setDefaults(-1).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory("reminder")

    // Below API 26 there is no channel, so the tone and alarm stream are set here on the builder.
    if (Build.VERSION.SDK_INT < 26) {
        notify.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.clock_new),
            AudioManager.STREAM_ALARM
        )
    }

    return notify.build()
}

private fun Context.authNew(msg: String): Notification {
    val intent = Intent(this, ManagerAuthActivity::class.java)
    intent.action = Intent.ACTION_MAIN
    intent.addCategory(Intent.CATEGORY_LAUNCHER)

    val pi = PendingIntent.getActivity(
        this,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    val notify = NotificationCompat.Builder(this, CHANNEL_AUTH)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setAutoCancel(true)
        .setContentTitle(msg)
        .setContentIntent(if (isLogin() && !getUser(this).isTech) pi else null)
        .setDefaults(-1)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setCategory("reminder")

    if (Build.VERSION.SDK_INT < 26) {
        notify.setSound(
            Uri.parse("android.resource://" + packageName + "/" + R.raw.clock_new),
            AudioManager.STREAM_ALARM
        )
    }

    return notify.build()
}

fun Context.updateNotify() {
    notifyManager.notify(NOTIFY_ID_STATUS, genNotify())
}

fun Context.clockNewNotify(info: TechnicianClockInfo?) {
    // toInt keeps the low 32 bits of the millisecond time, so the ID can be negative. Each call
    // normally gets a new ID and its alert stacks beside earlier ones, but two calls in the same
    // millisecond share an ID and the later one replaces the earlier.
    notifyManager.notify(System.currentTimeMillis().toInt(), clockNew(info))
}

fun Context.cancelNotification() {
    notifyManager.cancel(NOTIFY_ID_STATUS)
}

fun Context.sendAuthNotify(msg: String) {
    // This uses the same clock-based ID scheme as clockNewNotify, so an auth alert and a clock
    // alert posted in the same millisecond replace each other.
    notifyManager.notify(System.currentTimeMillis().toInt(), authNew(msg))
}

/**
 * The state-3 text for the status title. State 2 means waiting, and states other than 2 and 3 fall
 * back to the technician's personStateStr, or "空闲" when that or techInfo is null.
 */
private fun TechnicianClockInfo.statusBy(
    techInfo: TechnicianInfo?
): String = when (state) {
    2 -> "状态：待钟"
    // A non-negative value from getTimeRemain is shown as time left. A negative value, such as
    // -90000, is passed through abs as 90000 and shown after "已超时".
    3 -> "$clockTypeStr 项目【$itemName】" + getTimeRemain(eTime).let {
        if (it >= 0)
            "${it.getMilli2Str()}后到钟"
        else
            "已超时 ${abs(it).getMilli2Str()}"
    }
    else -> "状态：${techInfo?.personStateStr ?: "空闲"}"
}
