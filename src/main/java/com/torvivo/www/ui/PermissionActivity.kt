/*
 * Shows the system permission settings the app relies on: battery optimisation, notifications,
 * mute (notification-policy) access, auto-start and vendor power guides. Each row is labelled
 * "已设置" or "去设置". Battery and notify labels are rechecked on each tickEvery(250) emission, while
 * the mute row is rechecked in onResume. On first use, a four-page NewbieGuide walks through the
 * rows.
 */
package com.torvivo.www.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.OSUtils
import com.torvivo.www.utils.enableBattle
import com.torvivo.www.utils.enableNotify
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.getNotificationManager
import com.torvivo.www.utils.isBatteryOptimize
import com.torvivo.www.utils.isEnableNotify
import com.torvivo.www.utils.isFirstGuide
import com.torvivo.www.utils.jumpToWebView
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.permissionsRequest
import com.torvivo.www.utils.tickEvery
import kotlinx.android.synthetic.main.activity_permission.*

class PermissionActivity : BaseActionbarActivity(R.layout.activity_permission) {
    // Labels the mute row as set only when every requested result is granted and the
    // NotificationManager also reports policy access. canJump opens the policy-access settings
    // screen only when something is missing. Passive refreshes pass false and only a tap passes
    // true.
    private val mutePermission: (canJump: Boolean) -> Unit = { canJump ->
        sub(permissionsRequest(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
            if (any { !it.isGranted } || !(getNotificationManager(this@PermissionActivity).isNotificationPolicyAccessGranted)) {
                settings_permission_mute.setValue("去设置")
                if (canJump) {
                    startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS))
                }
            } else {
                settings_permission_mute.setValue("已设置")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("系统权限")
        // Polarity differs between rows: a true isBatteryOptimize means already set, whereas a
        // false isEnableNotify means notifications still need setting.
        settings_permission_battery.setValue(if (isBatteryOptimize(this)) "已设置" else "去设置")
        // enableBattle runs only while the row is unset; tapping a set row just shows a toast.
        settings_permission_battery.onClick {
            if (!isBatteryOptimize(this@PermissionActivity)) {
                enableBattle()
            } else {
                showToast("已设置")
            }
        }

        settings_permission_notify.setValue(if (!isEnableNotify(this)) "去设置" else "已设置")
        settings_permission_notify.onClick {
            if (!isEnableNotify(this@PermissionActivity)) {
                enableNotify()
            } else {
                showToast("已设置")
            }
        }

        // Polls so these two labels update after the user returns from the screens opened by
        // enableBattle or enableNotify; the mute row is not polled here.
        sub(tickEvery(250)) {
            settings_permission_battery.setValue(if (isBatteryOptimize(this@PermissionActivity)) "已设置" else "去设置")
            settings_permission_notify.setValue(if (!isEnableNotify(this@PermissionActivity)) "去设置" else "已设置")

        }

        // Sets the initial mute label without leaving the screen.
        mutePermission(false)
        settings_permission_mute.onClick {
            mutePermission(true)
        }

        settings_permission_daemon.onClick {
            OSUtils.startAutomaticStartupActivity(baseContext)
        }

        settings_permission_power.onClick {
            // Opens the bundled help page for the detected vendor; the when has no else branch, so
            // on other devices the tap does nothing.
            when {
                OSUtils.isHuawei() -> jumpToWebView(this@PermissionActivity, "file:///android_asset/html/huawei.html")
                OSUtils.isXiaomi() -> jumpToWebView(this@PermissionActivity, "file:///android_asset/html/xiaomi.html")
                OSUtils.isOppo() -> jumpToWebView(this@PermissionActivity, "file:///android_asset/html/oppo.html")
                OSUtils.isVivo() -> jumpToWebView(this@PermissionActivity, "file:///android_asset/html/vivo.html")
                OSUtils.isMeizu() -> jumpToWebView(this@PermissionActivity, "file:///android_asset/html/meizu.html")
            }
        }

        // Plays "waring" so the user can confirm sound output, then points them to the help docs.
        settings_permission_voice.onClick {
            play("waring")
            showToast("已经播放声音，如没有听到声音，请根据帮助文档设置")
        }



        // The guide's last page is the only shown code that writes first_show_guide as false.
        if (isFirstGuide()) {
            showGuide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecks mute access on every resume, including after the policy-access screen closes;
        // passing false keeps it from reopening that screen in a loop.
        mutePermission(false)
    }



    // Highlights the battery, notify, mute and power rows in add order. Pages cannot be cancelled
    // by tapping elsewhere, so each next_guide_page button is the only way forward. showPage
    // receives the next zero-based position, for example page 0 shows 1.
    private fun showGuide() {
        NewbieGuide.with(this).setLabel("page")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.e("Guide", "NewbieGuide onShowed: ")
                    }

                    override fun onRemoved(controller: Controller) {
                        Log.e("Guide", "NewbieGuide  onRemoved: ")
                    }
                })
                .setOnPageChangedListener {
                }
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(findViewById<InfoShowView>(R.id.settings_permission_battery))
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_layout_auth3, R.id.next_guide_page)
                        .setOnLayoutInflatedListener { view, controller ->
                            view.findViewById<View>(R.id.next_guide_page).onClick {
                                controller.showPage(1)
                            }
                        })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(findViewById<InfoShowView>(R.id.settings_permission_notify))
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_layout_auth4, R.id.next_guide_page)
                        .setOnLayoutInflatedListener { view, controller ->
                            view.findViewById<View>(R.id.next_guide_page).onClick {
                                controller.showPage(2)
                            }
                        })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(findViewById<InfoShowView>(R.id.settings_permission_mute))
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_layout_auth5, R.id.next_guide_page)
                        .setOnLayoutInflatedListener { view, controller ->
                            view.findViewById<View>(R.id.next_guide_page).onClick {
                                controller.showPage(3)
                            }
                        })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(findViewById<InfoShowView>(R.id.settings_permission_power))
                        .setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.guide_layout_auth6, R.id.next_guide_page)
                        .setOnLayoutInflatedListener { view, controller ->
                            view.findViewById<View>(R.id.next_guide_page).onClick {
                                // Removes the overlay and stores first_show_guide as false in the
                                // app preferences.
                                controller.remove()
                                getAppShp(this@PermissionActivity).edit().putBoolean("first_show_guide", false).apply()

                            }
                        })
                .show()
    }
}
