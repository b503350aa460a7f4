package com.torvivo.www.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Phone maker checks, and the settings page where the app may be allowed to start on its own.
 */
object OSUtils {
    private fun maker(vararg names: String) = names.any { Build.MANUFACTURER.equals(it, true) || Build.BRAND.equals(it, true) }

    fun isHuawei() = maker("huawei", "honor")
    fun isXiaomi() = maker("xiaomi", "redmi")
    fun isOppo() = maker("oppo", "realme", "oneplus")
    fun isVivo() = maker("vivo", "iqoo")
    fun isMeizu() = maker("meizu")

    /** Opens the app's own settings page, where auto-start and battery rules are set. */
    fun startAutomaticStartupActivity(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
