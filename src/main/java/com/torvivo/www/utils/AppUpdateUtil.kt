/*
 * Installs a downloaded APK and checks whether an APK file parses. On Android 8.0 and later,
 * installApk first checks the unknown-sources install permission. Without it, a dialog opens this
 * app's settings page, and the result returns to the activity under REQ_CODE_INSTALL. The install
 * itself hands a FileProvider content URI to the system package installer.
 */
package com.torvivo.www.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog
import java.io.File
import java.lang.reflect.InvocationTargetException

const val REQ_CODE_INSTALL: Int = 10086
fun BaseActivity.installApk(downloadApkPath: String) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//兼容安卓8.0
        //是否有安装未知来源apk的权限
        val haveInstallPermission = packageManager.canRequestPackageInstalls()

        if (haveInstallPermission) {//有权限
            install(downloadApkPath)
        } else {//无权限 申请权限
            dialog("安装应用需要打开安装未知来源应用权限，请去设置中开启权限") {
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:$packageName")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The install is not retried here; the settings result comes back to the
                // activity's onActivityResult with this request code.
                startActivityForResult(
                    intent,
                    REQ_CODE_INSTALL
                )
            }
        }
    } else {
        install(downloadApkPath)
    }
}

private fun BaseActivity.install(downloadApk: String) {
    // getUriForFile needs a provider declared with the authority packageName + ".provider" whose
    // paths cover the APK's directory, otherwise it throws IllegalArgumentException.
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 设置标记
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 设置标记
    // 通过FileProvider将File转化为Uri
    val uri = FileProvider.getUriForFile(me, packageName + ".provider", File(downloadApk))
    //设置安装的类型
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    startActivity(intent)
}

/**
 * Returns true only if the hidden PackageParser parses the file to a non-null result. The caught
 * reflection failures print a stack trace and give false, and parse errors arrive wrapped in
 * InvocationTargetException.
 */
fun BaseActivity.isApkOk2(apkPath: String): Boolean {
    var result = false
    try {
        @SuppressLint("PrivateApi") val PackageParser =
            Class.forName("android.content.pm.PackageParser")
        val parsePackageMethod = PackageParser.getMethod(
            "parseMonolithicPackage", File::class.java, Int::class.javaPrimitiveType
        )
        parsePackageMethod.isAccessible = true
        val p = parsePackageMethod.invoke(PackageParser.newInstance(), File(apkPath), 0)
        if (p != null) {
            result = true
        }
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    } catch (e: InstantiationException) {
        e.printStackTrace()
    } catch (e: InvocationTargetException) {
        e.printStackTrace()
    }
    return result
}
