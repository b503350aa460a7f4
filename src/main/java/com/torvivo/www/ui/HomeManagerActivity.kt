/*
 * Serves as the manager's home screen: four fragments sit in a swipe-disabled ViewPager2, and tab
 * TextViews switch between them, with permission checks on the analysis and management tabs. On
 * creation it starts ClockService and wires the tabs and the middle call button. It keeps the
 * shared sysOrgSet current, first from a network request and then from socket pushes, and triggers
 * background loads in several repositories.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.reflect.TypeToken
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.model.RetDataOrg
import com.torvivo.www.net.model.user
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.repository.HandCardRepository
import com.torvivo.www.repository.ReportAuthRepository
import com.torvivo.www.repository.RoomRepository
import com.torvivo.www.repository.TechRepository
import com.torvivo.www.socket.ClockService
import com.torvivo.www.themes.ThemesUtil
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.fragment.HomeAnalyseFragment
import com.torvivo.www.ui.fragment.HomeManagerFragment
import com.torvivo.www.ui.fragment.ManagerFragment
import com.torvivo.www.ui.fragment.UserProfileManagerFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.str
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialogAccountSecurity
import com.torvivo.www.utils.picker.pickerCall
import com.torvivo.www.utils.picker.pickerRoom

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class HomeManagerActivity : BaseActivity(R.layout.activity_home_manager) {

    /**
     * Keeps only the first entry of the returned list; a successful but empty list sets sysOrgSet
     * to null.
     */
    private fun getOrgConfig() {
        sub(netClient.getOrgSetList()){
            if (isSuccess(this@HomeManagerActivity)) {
                sysOrgSet = retData?.firstOrNull()
            }
        }
    }

    /**
     * Sends the user to the launcher instead of finishing, so this activity stays in its task.
     */
    override fun onBackPressed() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 26 and above the service is started with startForegroundService; older versions
        // use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, ClockService::class.java))
        } else {
            startService(Intent(this, ClockService::class.java))
        }
        StatusBarUtil.shared().translucentStatusBar(this, true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, ClockService::class.java))
        } else {
            startService(Intent(this, ClockService::class.java))
        }

        val analyzeAuth = user.authCodeList.contains("APP_YYFX")
        // Without APP_GL, tapping the management tab only shows a toast.
        val gl = user.authCodeList.contains("APP_GL")

        // Page order must match the tabs list below: indexes 0 to 3 map to home_manager_1, _2, _4
        // and _5. home_manager_3 is the call button and has no page.
        findViewById<ViewPager2>(R.id.home_manager_vp).adapter =
            adapterViewPager(
                this, HomeManagerFragment(),
                HomeAnalyseFragment(), ManagerFragment(), UserProfileManagerFragment()
            )
        val tabs = listOf(
            findViewById<TextView>(R.id.home_manager_1),
            findViewById<TextView>(R.id.home_manager_2),
            findViewById<TextView>(R.id.home_manager_4),
            findViewById<TextView>(R.id.home_manager_5),
        )
        //当集合中有一个为空的时候，就不加点击事件
        for (tv in tabs) {
            tv?.onClick {
                // The analysis tab changes selection and page only inside the authReportCheck
                // callback, so a failed check leaves the current page in place.
                if (tv == this@HomeManagerActivity.findViewById<TextView>(R.id.home_manager_2)) {//点击运营分析
                    authReportCheck("APP_YYFX") {
                    for (t in tabs.filterNotNull())
                        t.isSelected = t == (tv)
                    // tabs.indexOf(tv) is the page index, e.g. home_manager_2 gives 1,
                    // HomeAnalyseFragment.
                    this@HomeManagerActivity.findViewById<ViewPager2>(R.id.home_manager_vp).setCurrentItem(tabs.indexOf(tv), false)
                    }
                }
                else if (!gl&&tv == this@HomeManagerActivity.findViewById<TextView>(R.id.home_manager_4)) {
                    showToast("您没有此权限")
                } else {
                    // Marks only the tapped tab as selected, then shows its page without
                    // animation, e.g. home_manager_4 gives index 2, ManagerFragment.
                    for (t in tabs.filterNotNull())
                        t.isSelected = t == (tv)
                    this@HomeManagerActivity.findViewById<ViewPager2>(R.id.home_manager_vp).setCurrentItem(tabs.indexOf(tv), false)
                }
            }
        }

        // With swiping off, tab taps are the only way to change pages, so the permission checks
        // cannot be bypassed.
        findViewById<ViewPager2>(R.id.home_manager_vp).isUserInputEnabled = false
        // A limit of 4 is enough to keep all four pages alive once created.
        findViewById<ViewPager2>(R.id.home_manager_vp).offscreenPageLimit = 4
        // Matches the pager's initial page 0.
        findViewById<TextView>(R.id.home_manager_1).isSelected = true
        findViewById<ViewPager2>(R.id.home_manager_vp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    when (position) {
                        // The home page uses a non-translucent status bar; every other page uses a
                        // translucent one.
                        0 -> StatusBarUtil.shared().translucentStatusBar(this@HomeManagerActivity, false)
                        else -> StatusBarUtil.shared().translucentStatusBar(this@HomeManagerActivity, true)
                    }
                }
            })
        //呼叫 中间按钮
        findViewById<TextView>(R.id.home_manager_3).onClick {
            // The picked room's roomCode, converted with str, is passed to pickerCall.
            pickerRoom(listOf(2, 4, 6, 8)) {
                pickerCall(roomCode = it.roomCode?.str)
            }
        }
        lifecycleScope.launch {
            ReportAuthRepository.shared().getReportOrgAuth(app)
        }

        // Bus event 1019 opens the account security dialog.
        busListenRepay(1019)  {
            dialogAccountSecurity()
        }
        getOrgConfig()

        // Socket messages of requestType 90 carry org settings as JSON in retData. A result that
        // parses to null is ignored. Collection runs in lifecycleScope, so it stops when the
        // activity is destroyed.
        socketClient.getFilterBase().filter { it.requestType == 90 }.onEach {
            it.retData?.let {
                val model:RetDataOrg? = GSON.fromJson(it, object : TypeToken<RetDataOrg>() {}.type)
                model?.let {
                    LogUtil.e("IsMainThread",(Thread.currentThread() == Looper.getMainLooper().thread).toString())
                    sysOrgSet =  model
                }
            }
        }.launchIn(lifecycleScope)
        // These loads start only after the listeners above are registered.
        RoomRepository.shared().loadData()
        TechRepository.shared().loadData()
        HandCardRepository.shared().loadData()
        ThemesUtil.shared().loadData()
        FyRepository.shared().loadRealNameState()
        FyRepository.shared().loadIncInfo()
    }

}
