/*
 * Fetches a Huawei push token on Huawei and Honor devices and reports it to NotifManager as a
 * third-party push token. register checks the brand and API level first. getHuaWeiToken then reads
 * the app id from the AGConnect config and calls HmsInstanceId.getToken on a new background
 * thread. The token is reported on the main thread after five seconds, and a non-empty token is
 * also passed to sendRegTokenToServer, which only logs it.
 */
package com.torvivo.www.utils

import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import org.android.agoo.control.NotifManager

class HuaWeiPushManager {

    companion object {
        /**
         * A synchronized lazy creates the instance on first access, and every later access returns
         * that same object.
         */
        val getInstance: HuaWeiPushManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HuaWeiPushManager()
        }
    }

    fun register(application: Application) {
        // Other brands, or API levels below 17, take the else branch and only log.
        if (checkDevice() && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Log.i("fuck", "MobiUMengManager  HuaWei register")
            getHuaWeiToken(application)
        } else {
            Log.i("fuck", "MobiUMengManager  HuaWei register: register not in main process, return")
            return
        }
    }

    private fun getHuaWeiToken(application: Application) {
        // getToken blocks while it talks to the push service, so the lookup runs on its own
        // thread.
        object : Thread() {
            override fun run() {
                try {
                    // read from agconnect-services.json
                    val appId = AGConnectServicesConfig.fromContext(application).getString("client/app_id")
                    val tokenScope = "HCM"
                    val token = HmsInstanceId.getInstance(application).getToken(appId, tokenScope);
                    Log.i("fuck", "MobiUMengManager  HuaWei get token:$token")

                    //延时上报第三方推送token
                    val handler = Handler(Looper.getMainLooper())
                    // The delayed report is scheduled whatever the token's value; only the server
                    // send below is skipped for an empty token.
                    handler.postDelayed({
                        val mNotifManager = NotifManager()
                        mNotifManager.init(application)
                        mNotifManager.reportThirdPushToken(token, "HW_TOKEN")
                        Log.i("fuck", "MobiUMengManager  HuaWei registe token:$token")
                    }, 5000)

                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token)
                    }
                } catch (e: ApiException) {
                    Log.i("fuck", "MobiUMengManager  HuaWei get token failed, $e")
                }
            }
        }.start()
    }

    private fun sendRegTokenToServer(token: String) {
        Log.i("fuck", "MobiUMengManager  HuaWei sending token to server. token:$token")
    }

    private fun checkDevice(): Boolean {
        var isHuawei = false
        // Brand matching ignores case, so "HUAWEI", "Huawei" and "HONOR" all count.
        if (Build.BRAND.equals("huawei", ignoreCase = true) || Build.BRAND.equals("honor", ignoreCase = true)) {
            isHuawei = true
        }
        return isHuawei
    }
}
