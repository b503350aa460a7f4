/*
 * Runs the main tabbed screen and the checks done at start-up. Four tab views drive a ViewPager2
 * of four fragments that cannot be swiped, and the selected page sets the status bar style. On
 * creation it starts the clock service, then shows either a one-time configuration dialog leading
 * into a guide, or prompts for battery, notification and do-not-disturb access. It then keeps the
 * shared sysOrgSet current from two sources, a network fetch and socket messages of request type
 * 90, and starts the repository loads.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.model.RetDataOrg
import com.torvivo.www.net.model.user
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.repository.TechRepository
import com.torvivo.www.service.ServiceHuawei
import com.torvivo.www.socket.ClockService
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.fragment.CommissionFragment
import com.torvivo.www.ui.fragment.HomeFragment
import com.torvivo.www.ui.fragment.MsgFragment
import com.torvivo.www.ui.fragment.UserProfileFragment
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.enableBattle
import com.torvivo.www.utils.enableNotify
import com.torvivo.www.utils.forResult
import com.torvivo.www.utils.isBatteryOptimize
import com.torvivo.www.utils.isEnableNotify
import com.torvivo.www.utils.isFirstGuide
import com.torvivo.www.utils.isFirstRunApp
import com.torvivo.www.utils.notificationManager
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.permissionsRequest
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogAccountSecurity
import com.torvivo.www.utils.picker.pickerCall
import kotlinx.android.synthetic.main.activity_home.*
import kotlinx.coroutines.flow.onEach

class HomeActivity : BaseActivity(R.layout.activity_home) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //开启定时服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a service started this way must call startForeground soon after it
            // starts, or the system stops the app.
            startForegroundService(Intent(this, ClockService::class.java))
        }else {
            startService(Intent(this, ClockService::class.java))
        }
        //页面设置
        val homeFragment = HomeFragment()
        val achievementFragment = CommissionFragment()
        val msgFragment = MsgFragment()
        val userProfileFragment = UserProfileFragment()
        // A limit of 4 with four pages keeps every fragment alive, so switching tabs never
        // recreates one.
        home_pager.offscreenPageLimit = 4
        home_pager.adapter =
            adapterViewPager(this, homeFragment, achievementFragment, msgFragment, userProfileFragment)
        // Read once at creation, so a permission change is only seen when the activity is created
        // again.
        val hasYJPer = user.authorizeAuthCodeList.contains("APP_JSD_CZ_YJ")

        // The order must match the adapter's fragments, because a tab's index in this list is its
        // page index; for example, home_4 at index 2 opens MsgFragment. home_3 is not a page tab.
        val tabs = listOf(
            home_1,
            home_2,
            home_4,
            home_5
        )
        tabs.filterNotNull().forEach { tv ->
            tv.onClick {
                // Only the commission tab is gated. The early return leaves both the selection and
                // the current page unchanged.
                if (!hasYJPer && tv == home_2) {
                    showToast("您没有此权限")
                    return@onClick Unit
                }
                tabs.filterNotNull().forEach {
                    it.isSelected = it == tv
                }
                home_pager.setCurrentItem(tabs.indexOf(tv), false)
            }
        }
        // Swiping is off so pages change only through the tabs, which keeps the selected tab in
        // step with the page.
        home_pager.isUserInputEnabled = false
        home_1.isSelected = true
        home_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.e("ViewPager2", position.toString())
                // Positions 1 and 3 are the commission and profile pages.
                when (position) {
                    //佣金页和个人页 下沉状态栏
                    1, 3 -> StatusBarUtil.shared().translucentStatusBar(this@HomeActivity, true)
                    else -> StatusBarUtil.shared().translucentStatusBar(this@HomeActivity, false)
                }
            }
        })

        // home_3 opens no page; once the auth check passes it opens a picker with the current room
        // code, which may be null.
        home_3.onClick {
            authCheck(this@HomeActivity, "APP_JSD_CZ_HJ") {
                pickerCall(app.clockInfo?.roomCode)
            }
        }
        //权限要求申请
        val tips = "您好技师，" +
                "为了使您不错过上钟信息，需要对APP配置进行优化。\n" +
                " 1、关闭电池优化，避免后台运行失去网络\n" +
                " 2、给与勿扰模式权限，避免服务过程中被电话干扰\n" +
                " 3、给与通知栏权限，避免错过上钟信息\n" +
                " 4、给与后台运行权限，避免被系统优化不报钟" + "\n"
        // The dialog cannot be dismissed, and both buttons lead into the guide.
        if (this.isFirstGuide()) {
            dialog(
                tips,
                Gravity.START,
                "APP配置优化",
                canDismiss = false,
                onSubmit = { showGuide() },
                onCancel = { showGuide() }
            )
        } else {

            if (isFirstRunApp()) {
                // quite1 is the launcher used below to open the do-not-disturb settings screen.
                // The block given to forResult holds the battery and notification prompts.
                val quite1 = forResult {
                    if (!isBatteryOptimize) {
                        dialog("避免错过上钟信息，请关闭电池优化", title = "提示", onSubmit = { enableBattle() })
                    }
                    if (!isEnableNotify) {
                        dialog(
                            "避免错过上钟通知，请您打开通知栏权限",
                            title = "提示",
                            onSubmit = { enableNotify() })
                    }
                }

                permissionsRequest(
                    "android.permission.ACCESS_NOTIFICATION_POLICY"
                ).sub() {
                    // If the permission is denied, only a notice is shown. If it is granted but
                    // policy access is still missing, confirming opens the settings screen through
                    // quite1.
                    if (any { !it.isGranted }) {
                        dialog(msg = "请给与APP自动打开勿扰模式的权限")
                    } else if (!notificationManager.isNotificationPolicyAccessGranted) {
                        dialog(msg = "请给与APP自动打开勿扰模式的权限", onSubmit = {
                            quite1.launch(
                                Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                            )
                        })
                    }
                }
            } else {
                // Later runs repeat the battery and notification prompts but skip the
                // do-not-disturb check.
                if (!isBatteryOptimize) {
                    dialog("关闭电池优化，避免后台运行失去网络", title = "提示", onSubmit = { enableBattle() })
                }
                if (!isEnableNotify) {
                    dialog("给与通知栏权限，避免错过上钟信息", title = "提示", onSubmit = { enableNotify() })
                }
            }
        }

        startService(Intent(me, ServiceHuawei::class.java))
        busListenRepay(1019) {
            dialogAccountSecurity()
        }
        getOrgConfig()

        // A type-90 message carries organisation settings as JSON and overwrites sysOrgSet, just
        // as getOrgConfig does, so whichever arrives last wins.
        socketClient.getFilterBase().onEach { data ->
            if (data.requestType?.toInt()==90) {
                data.retData?.let {
                    val d = GSON.fromJson<RetDataOrg>(it,
                        object : TypeToken<RetDataOrg>() {}.type
                    )
                    d?.let {
                        sysOrgSet = it
                    }
                }
            }
        }.sub()

        TechRepository.shared().loadData()
        FyRepository.shared().loadRealNameState()
        FyRepository.shared().loadIncInfo()
    }
    /**
     * Highlights home_5, the profile tab. The guide's next button switches to page 3, the page
     * that tab opens, and then removes the guide. Because of alwaysShow(true), the guide appears
     * on every call, whatever is recorded under its label.
     */
    private fun showGuide() {
        val guidePage: GuidePage = GuidePage.newInstance()
            .addHighLight(home_5)
            .setEverywhereCancelable(false)
            .setLayoutRes(R.layout.guide_layout_auth1, R.id.next_guide_page)
            .setOnLayoutInflatedListener { v, controller ->
                v.findViewById<View>(R.id.next_guide_page).onClick {
                    //处理下一步点击
                    changeToIndex(3)
                    controller.remove()
                }

            }
        NewbieGuide.with(this)
            .setLabel("page")
            .setOnGuideChangedListener(object : OnGuideChangedListener {
                override fun onShowed(controller: Controller) {
                    Log.e("Guide", "NewbieGuide onShowed: ")
                }

                override fun onRemoved(controller: Controller) {
                    Log.e("Guide", "NewbieGuide  onRemoved: ")
                }
            })
            .setOnPageChangedListener { }
            .alwaysShow(true)
            .addGuidePage(guidePage)
            .show()
    }
    /**
     * Sends the user to the launcher instead of finishing, so this activity and its running state
     * stay in place.
     */
    override fun onBackPressed() {
        //跳转到主页面

        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    /**
     * The index must be 0 to 3, since tabs[index] reads the unfiltered list and throws outside
     * that range. Unlike a tab click, this skips the APP_JSD_CZ_YJ check.
     */
    fun changeToIndex(index: Int) {
        val tabs = listOf(
            home_1,
            home_2,
            home_4,
            home_5
        )
        tabs.filterNotNull().forEach {
            it.isSelected = false
        }
        tabs[index].isSelected = true

        home_pager.setCurrentItem(index, false)
    }

    /**
     * Takes the first entry of the returned list, so an empty list sets sysOrgSet to null. A
     * failed call leaves it unchanged.
     */
    private fun getOrgConfig() {
        netClient.getOrgSetList().sub() {
            if (isSuccess(this@HomeActivity)) {
                sysOrgSet = retData?.firstOrNull()
            }
        }
    }

}
