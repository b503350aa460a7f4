/*
 * Collects Context, Fragment and BaseActivity helpers: openers for settings screens, one system
 * notification slot, a delayed task on uiHandler, first-run and privacy flags read from
 * preferences, a dialer launcher and wrappers around the Activity Result API. Each settings opener
 * builds an Intent and calls startActivity at once, so it needs a Context that is allowed to start
 * activities. The flag readers use the key constants declared at the top, and isFirstRunApp is the
 * only helper here that writes one back. The forResult helpers call registerForActivityResult, so
 * they must run before the activity reaches STARTED, usually while it is being created.
 */
package com.torvivo.www.utils

import android.app.Activity
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import com.torvivo.www.R
import com.torvivo.www.ui.HomeActivity
import com.torvivo.www.ui.base.BaseActivity
import java.lang.reflect.Method

/** 第一次运行app */
const val KEY_FIRST_RUN_APP = "first_run_app"

/** 首次使用引导页 */
const val KEY_FIRST_SHOW_GUIDE = "first_show_guide"

/** 同意隐私政策 */
const val KEY_AGREE_PRIVACY = "agree_privacy"

/**
 * 小米系统怎么保活 申请自启动权限
 */

fun Context.isDaemonAbleXm():Boolean {
    // Stays false unless the reflective check below succeeds and reports allowed, so any lookup or
    // invoke failure reads as not allowed.
    var result = false
    val ops = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    try {
        // Looks up checkOpNoThrow(int, int, String) by reflection because it is called with a raw
        // op code; on a platform where it cannot be found, the exception is swallowed below.
        val method: Method = ops.javaClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
        // The invoke returns a boxed Int, and Kotlin's == compares it by value with MODE_ALLOWED,
        // so only that exact mode yields true.
        result = (method.invoke(ops, 10021, Binder.getCallingUid(), packageName) == AppOpsManager.MODE_ALLOWED)
    } catch (e: java.lang.Exception) {
    }
    return result
}


/** 通知栏权限 */
fun Context.enableNotify() {
    val intent = Intent()
    // Both branches use the same action; API 26 and above read the package from EXTRA_APP_PACKAGE,
    // while older releases read the app_package and app_uid extras.
    if (Build.VERSION.SDK_INT >= 26) {
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
    } else {
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("app_package", packageName)
        intent.putExtra("app_uid", applicationInfo.uid)
    }
    startActivity(intent)
}


/** 定时器权限 */
fun Context.enableExtraAlarm() {
    // Below Android 12 (S) the helper does nothing and no screen opens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }
}

/** 动态申请不在电池优化选项 */
fun Context.enableBattle() {
    val intent = Intent()
    // The package: URI names this app as the one to exempt; unlike enableExtraAlarm, no NEW_TASK
    // flag is added.
    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
    intent.data = Uri.parse("package:$packageName")
    startActivity(intent)
}


/**
 * 显示系统通知
 */


private const val CHANNEL_ID = "com.qqinsoft.push"
private const val CHANEL_NAME = "亲亲管家通知推送"

/**
 * Delegates to the Context version through the host activity; requireActivity throws if the
 * fragment is not attached.
 */
fun Fragment.notifySys(title: String) = requireActivity().notifySys(title)

fun Context.notifySys(title: String) {

    val notificationIntent = Intent(this, HomeActivity::class.java)
    // Request code 0 with the same intent makes every call reuse one PendingIntent that opens
    // HomeActivity.
    val pendingIntent = PendingIntent.getActivity(
        this,
        0,
        notificationIntent,
        PendingIntent.FLAG_IMMUTABLE
    )
    //创建通知实体
    val notify: Notification
    // From API 26 the notification is tied to CHANNEL_ID, and its importance comes from that
    // channel, not from a priority.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notify = Notification.Builder(this, CHANNEL_ID)
            .setContentTitle("亲亲管家服务")
            .setContentIntent(pendingIntent)
            .setContentText(title)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setColor(android.graphics.Color.parseColor("#FEDA26"))
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setTicker("亲亲管家正在后台运行...")
            .build()
    } else {
        // The pre-26 path sets priority and defaults on the builder itself, because channels do
        // not exist there.
        notify = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("亲亲管家服务")
            .setContentIntent(pendingIntent)
            .setContentText(title)
            .setWhen(System.currentTimeMillis())
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setColor(android.graphics.Color.parseColor("#FEDA26"))
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    this.resources,
                    R.mipmap.ic_launcher
                )
            )
            .setTicker("亲亲管家正在后台运行...")
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .build()
    }

    // Replaces whatever defaults either builder set, so both branches end up with sound as the
    // only default.
    notify.defaults = Notification.DEFAULT_SOUND

    val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager

    //创建通知渠道,8.0以上可以显示渠道
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Creating a channel that already exists keeps the user's settings for it, so calling this
        // on every notification is harmless; the importance and sound settings apply only the
        // first time.
        val channel = NotificationChannel(
            CHANNEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableLights(true)
        channel.enableVibration(true)
        channel.lightColor = Color.GREEN
        channel.setShowBadge(false)
        channel.setSound(null, null)
        manager.createNotificationChannel(channel)
    }
    // The tag and id are the same on every call, so a second call replaces the shown notification
    // instead of adding one; for example, titles "A" then "B" leave only "B".
    manager.notify(CHANNEL_ID, 0, notify)
}

/**
 * 指定延迟时间后，执行某个操作
 * @param delay long 延迟时长；单位是毫秒（1000毫秒=1秒钟）
 * @param block Function0<Unit> 执行的代码块
 * @return Boolean true表示启动延迟成功，调用后会在delay毫秒后执行block代码块
 */
fun delayBy(delay: Long, block: () -> Unit): Boolean {
    // Returns postDelayed's result, which is false when the handler's looper is quitting; a true
    // result only means the task was queued.
    return uiHandler.postDelayed({ block() }, delay)
}
/**
 * 判断是否是第一次打开app
 *
 * @return true、false
 */

fun Context.isFirstRunApp(): Boolean {
    // Defaults to true when the key has never been written, so the first call returns true and
    // stores false, and every later call returns false.
    val isFirst = shp.getBoolean(KEY_FIRST_RUN_APP, true)
    if (isFirst) {
        shp.edit().putBoolean(KEY_FIRST_RUN_APP, false).apply()
    }
    return isFirst
}

/** 首次使用引导页 */

fun Context.isFirstGuide(): Boolean {
    // Only reads the flag, with true as the default; this file never sets it to false.
    return appShp.getBoolean(KEY_FIRST_SHOW_GUIDE, true)
}
/** 是否同意隐私政策 */
fun Context.getAgreePrivacy(): Boolean {
    // Defaults to false, so privacy counts as not agreed until some other code stores true.
    return appShp.getBoolean(KEY_AGREE_PRIVACY, false)
}
/**
 * 调起系统拨打电话的拨号界面
 *
 */
fun Context.dial(phone: String) {
    Intent("android.intent.action.DIAL").let {
        // The number is put after tel: without encoding; DIAL only opens the dialer and places no
        // call.
        it.data = Uri.parse(String.format("tel:%s", phone))
        startActivity(it)
    }
}

/**
 *封装跳转页面的方法 startActivityLauncher，只能传String类型，返回boolean
 */

fun BaseActivity.forResult(cls: Class<*>, block: (Boolean) -> Unit): ActivityResultLauncher<String> {
    return registerForActivityResult(object : ActivityResultContract<String, Boolean>() {

        override fun createIntent(context: Context, input: String): Intent {
            // The launcher's String input always travels under the extra key id.
            return Intent(context, cls).putExtra("id", input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            // Any result other than RESULT_OK, including a cancel, gives false, and the result
            // data is ignored.
            return resultCode == Activity.RESULT_OK
        }
    }) { block(it) }
}

/**
 * The caller supplies the whole Intent, so the target and extras are theirs; only the OK/not-OK
 * outcome comes back.
 */
fun BaseActivity.forResult(block: (Boolean) -> Unit): ActivityResultLauncher<Intent> {
    return registerForActivityResult(object : ActivityResultContract<Intent, Boolean>() {
        override fun createIntent(context: Context, input: Intent): Intent {
            return input
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
            resultCode == Activity.RESULT_OK
    }) { block(it) }
}


/**
 * 封装返回标准string，可以带用户选择的数据
 */
fun BaseActivity.forResultStr(cls: Class<*>, block: (String?) -> Unit): ActivityResultLauncher<Pair<String, String>> {
    return registerForActivityResult(object : ActivityResultContract<Pair<String, String>, String?>() {
        override fun createIntent(context: Context, input: Pair<String, String>): Intent {
            // The pair gives the extra's key and its value, e.g. ("type", "1") launches cls with
            // extra type=1.
            return Intent(context, cls).putExtra(input.first, input.second)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK) {
                // Returns null on a non-OK result, or when an OK result has no intent or no result
                // extra.
                intent?.getStringExtra("result")
            } else null
        }
    }) { block(it) }
}
/**
 * 封装返回为对象
 */
fun <T : Parcelable> BaseActivity.forResultObj(cls: Class<*>, block: (Intent) -> Unit): ActivityResultLauncher<T> {
    return registerForActivityResult(object : ActivityResultContract<T, Intent?>() {
        override fun createIntent(context: Context, input: T): Intent {
            // The Parcelable input always goes under key_obj.
            return Intent(context, cls).putExtra("key_obj", input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Intent? {
            // Passes the intent through whatever the result code is, and the callback then runs
            // only when it is non-null.
            return intent
        }
    }) { it?.let(block) }
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@get:JvmName("agreePrivacyValueContext") val Context.agreePrivacy get() = getAgreePrivacy()
