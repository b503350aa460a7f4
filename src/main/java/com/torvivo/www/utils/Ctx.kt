/*
 * Context extensions that fetch system services, two private preference files, connectivity,
 * notification, battery and exact-alarm state, and package version data, and that start activities
 * for Wi-Fi settings, external URLs or an in-app web view. Every getter queries the system again
 * on each access; nothing is cached. versionName and versionCode build on packageInfo and turn a
 * missing package into "" or 0 instead of throwing. The plain functions at the end expose the same
 * values in other call forms, each under its own JVM name so the compiled static methods do not
 * collide.
 */
package com.torvivo.www.utils

import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import com.torvivo.www.ui.WebViewActivity

import java.lang.reflect.Field
import java.lang.reflect.Method

val Context.jobScheduler: JobScheduler get() = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
val Context.powerManager: PowerManager get() = getSystemService(Context.POWER_SERVICE) as PowerManager
val Context.alarmManager: AlarmManager get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager

/**
 * The service comes from the application context, so the manager is not bound to an Activity's
 * lifetime.
 */
val Context.wifi: WifiManager get() = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
val Context.wifiInfo: WifiInfo get() = wifi.connectionInfo
/**
 * Yields false when there is no active network or its capabilities are null, as well as when the
 * transport is not Wi-Fi.
 */
val Context.hasWifiConnect: Boolean get() {
    val cm = connectManager
    return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
}

/**
 * "config" and "appConfig" are separate private files, so a key written through one is not visible
 * through the other.
 */
val Context.shp: SharedPreferences get() = getSharedPreferences("config", Context.MODE_PRIVATE)
val Context.appShp: SharedPreferences get() = getSharedPreferences("appConfig", Context.MODE_PRIVATE)
val Context.audioManager get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

val Context.notificationManager get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
val Context.connectManager get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
/**
 * True when the app is already exempt from battery optimization, not when optimization applies to
 * it.
 */
val Context.isBatteryOptimize: Boolean get() = powerManager.isIgnoringBatteryOptimizations(packageName)

/**
 * @note checks whether notifications are enabled for this app
 * */
val Context.isEnableNotify: Boolean get() {
    // On Android O and later, an importance of 0 (IMPORTANCE_NONE) means notifications are
    // blocked, which settles the answer without the AppOps check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val systemService = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (systemService.importance == 0) return false
    }
    val mAppOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    val appInfo: ApplicationInfo = applicationInfo
    val pkg: String = applicationContext.packageName
    val uid: Int = appInfo.uid

    // OP_POST_NOTIFICATION and checkOpNoThrow are hidden, so they are reached by reflection
    try {
        val appOpsClass = Class.forName(AppOpsManager::class.java.name)
        val checkOpNoThrowMethod: Method = appOpsClass.getMethod("checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
        val opPostNotificationValue: Field = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
        // The field is static, so Field.get ignores its argument and returns the op constant.
        val value = opPostNotificationValue.get(Int::class.javaPrimitiveType) as Int
        return (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}
/**
 * Before Android 12 (S) exact alarms need no special grant, so the answer is true.
 */
val Context.isEnableExtraAlarm get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) alarmManager.canScheduleExactAlarms() else true

fun Context.jumpToWifiSettings() {
    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
}

/**
 * A null url starts nothing and returns null; if no app handles the URI, startActivity throws
 * ActivityNotFoundException.
 */
fun Context.jumpToUrl(url: String?) = url?.let {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
}

fun Context.jumpToWebView(url: String?) = url?.let {
    val intent = Intent(this, WebViewActivity::class.java)
    // The URL travels under the extra key "key_obj"; renaming it breaks the hand-off unless the
    // receiving activity reads the new key.
    intent.putExtra("key_obj", it)
    startActivity(intent)
}

/**
 * From TIRAMISU on, the flags overload is used; a flags value of 0 requests no optional package
 * data in either branch.
 */
@get:Throws(PackageManager.NameNotFoundException::class)
val Context.packageInfo: PackageInfo get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) packageManager.getPackageInfo(
    packageName, PackageManager.PackageInfoFlags.of(0)
) else packageManager.getPackageInfo(packageName, 0)

@Suppress("DEPRECATION")
val Context.versionName: String get() {
    return try {
        packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}

@Suppress("DEPRECATION")
val Context.versionCode: Int get() {
    return try {
        // toInt keeps only the low 32 bits: a longVersionCode of 4294967297 (major 1, code 1)
        // becomes 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt()
        else packageInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("shpOfContext") fun Context.getShp() = shp
/**
 * Without distinct JvmNames, the extension getShp(), this getShp(Context) and the shp property's
 * getter would all compile to the same static getShp(Context).
 */
@JvmName("shpOf") fun getShp(x: Context) = x.shp
@JvmName("appShpOfContext") fun Context.getAppShp() = appShp
@JvmName("appShpOf") fun getAppShp(x: Context) = x.appShp
@JvmName("versionCodeOfContext") fun Context.getVersionCode() = versionCode
@JvmName("versionCodeOf") fun getVersionCode(x: Context) = x.versionCode
@JvmName("getVersionNameForm1") fun getVersionName(x: Context) = x.versionName
@JvmName("getNotificationManagerForm2") fun getNotificationManager(x: Context) = x.notificationManager
@JvmName("audioManagerOfContext") fun Context.getAudioManager() = audioManager
@JvmName("hasWifiConnectOfContext") fun Context.getHasWifiConnect() = hasWifiConnect
@JvmName("wifiInfoOfContext") fun Context.getWifiInfo() = wifiInfo
@JvmName("isBatteryOptimizeForm3") fun isBatteryOptimize(x: Context) = x.isBatteryOptimize
@JvmName("isEnableNotifyForm4") fun isEnableNotify(x: Context) = x.isEnableNotify
@JvmName("jumpToWebViewForm5") fun jumpToWebView(x: Context, url: String?) = x.jumpToWebView(url)
