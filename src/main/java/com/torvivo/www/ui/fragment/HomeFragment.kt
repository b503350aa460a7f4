/*
 * Drives a technician's home screen: the user's name and code, a grid of function icons gated by
 * permission codes, a room list filled from socket messages, and a clock button redrawn every
 * second from app.clockInfo. Socket type 8 replies fill the room adapter, while socket types 2 and
 * 90 and pull-to-refresh all call loadData. A network change to 1 or bus event 99999 sends the
 * type 8 request again. The currentRes setter is the one place that maps a clock state to labels,
 * colours, button visibility and background. tick writes currentRes and btnClick reads it to
 * choose what a tap does.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.user
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.R
import com.torvivo.www.net.filterOne
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.model.ResPersonDetailModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.net.sendByType
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.PreOrderListActivity
import com.torvivo.www.ui.ServiceChangeActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.TechRoomConsumeDescActivity
import com.torvivo.www.utils.IconModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterIconVertical
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogClickUp
import com.torvivo.www.utils.dialog.dialogFyState
import com.torvivo.www.utils.getMilli2Str
import com.torvivo.www.utils.getTimeRemain
import com.torvivo.www.utils.hasAuth
import com.torvivo.www.utils.log.LogEnum
import com.torvivo.www.utils.log.LogService
import com.torvivo.www.utils.networkFlow
import com.torvivo.www.utils.notificationManager
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.shp
import com.torvivo.www.utils.tickEvery
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.absoluteValue

class HomeFragment : BaseFragment(R.layout.fragment_home) {

    /**
     * Builds a new array from the synthetic view references on every access, so it can only be
     * read while the fragment's view exists; the visibility loops and the any() checks in the
     * setter both read it.
     */
    private val funBtns: Array<TextView>
        get() {
            return arrayOf(
                home_consume_add,
                home_service_delay,
                home_service_change,
                home_room_change,
                home_room_bu,
            )
        }

    /**
     * In this file it is only read by tick, where personState 3 turns an idle clock into
     * clock_status_4.
     */
    var technicianInfo: TechnicianInfo? = null
    /**
     * The drawable id doubles as the clock state. There is no equality check, so since tick
     * assigns it every second, labels, colours, visibility and background are all rewritten every
     * second even when the state hasn't changed.
     */
    var currentRes: Int = R.drawable.clock_status_1
        set(value) {
            field = value
            // First pass sets the labels. For statuses 2 and 3, tick overwrites home_btn_time with
            // a formatted time right after assigning, within the same call. Status 5 leaves it
            // alone because tick fills it in.
            when (value) {
                R.drawable.clock_status_1 -> {
                    home_btn_time.text = "空闲"
                    home_btn_status.text = "暂无安排"
                    tv_shangz.isVisible = false
                }

                R.drawable.clock_status_2 -> {
                    home_btn_status.text = "未上钟"
                    home_btn_time.text = "点我上钟"
                    tv_shangz.isVisible = true
                    tv_shangz.text = "点我上钟"
                    tv_shangz.setBackgroundResource(R.drawable.bg_3d31de_20)
                }

                R.drawable.clock_status_3 -> {
                    home_btn_time.text = "落钟"
                    home_btn_status.text = "待下钟"
                    tv_shangz.isVisible = true
                    tv_shangz.text = "点我下钟"
                    tv_shangz.setBackgroundResource(R.drawable.bg_3d31de_20)
                }

                R.drawable.clock_status_4 -> {
                    home_btn_time.text = "暂无钟房安排"
                    home_btn_status.text = "已圈牌"
                    tv_shangz.isVisible = false
                }

                R.drawable.clock_status_5 -> {
                    home_btn_status.text = "已超时"
                    tv_shangz.isVisible = true
                    tv_shangz.text = "点我下钟"
                    tv_shangz.setBackgroundResource(R.drawable.bg_3d31de_20red)
                }
            }
            // Second pass sets colours and the function buttons, then shows ll_jishi only if at
            // least one button is VISIBLE; an INVISIBLE button keeps its space but counts as not
            // visible.
            when (value) {
                R.drawable.clock_status_1 -> {
                    val color = resources.getColor(R.color.color_title)
                    home_btn_time.setTextColor(color)
                    home_btn_status.setTextColor(color)
                    // Idle case, for example org flag set and no ZZXD permission: home_consume_add
                    // becomes visible, home_room_bu and the other three become invisible, so
                    // ll_jishi is still shown.
                    funBtns.forEach {
                        if (it == home_consume_add) {
                            if (sysOrgSet?.isTechOrderGoods.oe) {
                                it.isInvisible = false
                                return@forEach
                            }
                        }
                        if (it == home_room_bu && hasAuth("APP_JSD_CZ_ZZXD")) {
                            it.isVisible = true
                        } else {
                            it.isInvisible = true
                        }
                    }
                    ll_jishi.isVisible = funBtns.any { it.isVisible }
                }

                // Whichever branch a button takes here, it ends up VISIBLE, so all five buttons
                // and ll_jishi are shown.
                R.drawable.clock_status_3,
                R.drawable.clock_status_2,
                -> {
                    val color = resources.getColor(R.color.black3)
                    home_btn_time.setTextColor(color)
                    home_btn_status.setTextColor(color)
                    funBtns.forEach {
                        if (it == home_consume_add) {
                            if (sysOrgSet?.isTechOrderGoods.oe) {
                                it.isInvisible = false
                                return@forEach
                            }
                        }
                        if (it == home_room_bu && hasAuth("APP_JSD_CZ_ZZXD")) {
                            it.isVisible = true
                        } else {
                            it.isInvisible = false
                        }
                    }
                    ll_jishi.isVisible = funBtns.any { it.isVisible }
                }

                // As with statuses 2 and 3, every button ends up VISIBLE, only with black text.
                R.drawable.clock_status_4 -> {
                    val color = resources.getColor(R.color.black3)
                    home_btn_time.setTextColor(color)
                    home_btn_status.setTextColor(color)
                    funBtns.forEach { btn ->
                        if (btn == home_consume_add) {
                            if (sysOrgSet?.isTechOrderGoods.oe) {
                                btn.isVisible = true
                                return@forEach
                            }
                        }
                        if (btn == home_room_bu && hasAuth("APP_JSD_CZ_ZZXD")) {
                            btn.isVisible = true
                        } else {
                            btn.isVisible = true
                        }
                    }
                    ll_jishi.isVisible = funBtns.any { it.isVisible }
                }

                // Same visibility outcome as status 4, but the labels turn red to mark the
                // overtime state.
                R.drawable.clock_status_5 -> {
                    val color = resources.getColor(R.color.red_2)
                    home_btn_time.setTextColor(color)
                    home_btn_status.setTextColor(color)
                    funBtns.forEach {
                        if (it == home_consume_add) {
                            if (sysOrgSet?.isTechOrderGoods.oe) {
                                it.isVisible = true
                                return@forEach
                            }
                        }
                        if (it == home_room_bu && hasAuth("APP_JSD_CZ_ZZXD")) {
                            it.isVisible = true
                        } else {
                            it.isVisible = true
                        }
                    }
                    ll_jishi.isVisible = funBtns.any { it.isVisible }
                }
            }

            // The background is set last, so the button drawable always matches the stored value.
            home_btn.setBackgroundResource(value)
        }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stores the notification manager's current interruption filter in preferences under
        // current_voice_mode when the view is created.
        with(me.shp) {
            edit()
                .putInt("current_voice_mode", me.notificationManager.currentInterruptionFilter)
                .apply()
        }

        with(me.shp) {
            edit()
                .putInt("current_voice_mode", me.notificationManager.currentInterruptionFilter)
                .apply()
        }

        // 基础信息
        home_manager_name.text = user?.name ?: ""
        // Shows the employee code and post name together on one line after the name line.
        home_manager_name_org.text = "工号  ${user?.code.oe}  ${user?.postName.oe}"

        // icon
        val adapter = adapterIconVertical(
            listOf(
                IconModel(R.mipmap.icon_home_fun_charge, "会员充值") {
                    // Each icon action runs only after authCheck passes its permission code; the
                    // action objects receive this fragment.
                    authCheck("APP_JSD_CZ_CZ", HomeFragmentListAction(this))
                },
                IconModel(R.mipmap.icon_home_fun_pay, "消费结账") {
                    authCheck("APP_JSD_CZ_JZ", HomeFragmentJumpBillRoom(this))
                },
                IconModel(R.mipmap.icon_home_fun_order, "自由开单") {
                    authCheck("APP_JSD_CZ_KD", HomeFragmentCreateOrderClick(this))
                },
                IconModel(R.mipmap.icon_home_fun_consume, "房间消费") {
                    // Picks one room to open by state priority, in the order given by sort: first
                    // state 3, then 2, then 4, else the first entry. For example, states [2, 4, 3]
                    // open the room of the state 3 entry. A null list and an empty list show
                    // different toasts.
                    app.clockInfos?.let { clockInfos ->
                        if (clockInfos.isEmpty()) {
                            showToast("暂无房间消费消息")
                            return@IconModel
                        }
                        val earliesList = clockInfos.sort
                        val startList = earliesList.filter { it.state == 3 }
                        if (startList.isNotEmpty()) {
                            jump(TechRoomConsumeDescActivity::class.java, "id", startList.first().roomCode)
                            return@IconModel
                        }
                        val waitList = earliesList.filter { it.state == 2 }
                        if (waitList.isNotEmpty()) {
                            jump(TechRoomConsumeDescActivity::class.java, "id", waitList.first().roomCode)
                            return@IconModel
                        }
                        val completeList = earliesList.filter { it.state == 4 }
                        if (completeList.isNotEmpty()) {
                            jump(TechRoomConsumeDescActivity::class.java, "id", completeList.first().roomCode)
                            return@IconModel
                        }
                        // Reached only when no entry has state 2, 3 or 4.
                        if (earliesList.isNotEmpty()) {
                            jump(TechRoomConsumeDescActivity::class.java, "id", earliesList.first().roomCode)
                            return@IconModel
                        }
                    } ?: showToast("暂无房间消息")
                },
                IconModel(R.mipmap.icon_home_fun_pre, "我的预约") {
                    jump(PreOrderListActivity::class.java)
                }
            )
        )
        adapter.withRecyclerView(home_fun_rv)

        // 时钟
        home_btn.onClick {
            // A tap does nothing while there is no current clock entry.
            app.clockInfo?.also {
                btnClick(it)
            }
        }

        // 业绩
        ll_today.onClick {
            authCheck("APP_JSD_CZ_YJ", HomeFragmentClickAction2(this))
        }

        // 换项目
        home_service_change.onClick {
            // Either of the two permission codes is enough to proceed.
            if (!hasAuth("APP_JSD_CZ_HXM") && !hasAuth("APP_JSD_CZ_GDH")) {
                showToast("暂无更换项目权限")
                return@onClick
            }
            if (app.clockInfo == null) {
                dialog("当前无项目")
                return@onClick
            }
            // Blocks the change only for entries whose state is outside 1 and 2, and only while
            // the absolute getTimeRemain value is below changeItemDuration × 60. For example, a
            // duration of 10 gives a threshold of 600, so a value of 300 shows the dialog.
            if (
                app.clockInfo?.state !in listOf(1, 2)
                &&
                getTimeRemain(app.clockInfo?.sTime).absoluteValue < user?.changeItemDuration.oe * 60
            ) {
                dialog(
                    "当前门店规定在起钟后%d分钟内不能换项目".format(user?.changeItemDuration.oe)
                )
                return@onClick
            }
            // The keys are read by ServiceChangeActivity. A missing itemCategory or clockType
            // defaults to 1.
            jump(ServiceChangeActivity::class.java, Bundle().apply {
                putString(
                    "id",
                    app.clockInfo?.itemId
                )
                putString(
                    "id_consume",
                    app.clockInfo?.consumeId
                )
                putString(
                    "name",
                    app.clockInfo?.itemName
                )
                putIntArray(
                    "cat",
                    intArrayOf(
                        app.clockInfo?.itemCategory ?: 1
                    )
                )
                putString(
                    "price",
                    app.clockInfo?.price.toString()
                )
                putString(
                    "during",
                    app.clockInfo?.duration?.toString()
                )
                putInt(
                    "type",
                    app.clockInfo?.clockType ?: 1
                )
            })
        }

        home_service_delay.onClick {
            authCheck("APP_JSD_CZ_JD", HomeFragmentClickAction4(this))
        }

        home_consume_add.onClick {
            authCheck("APP_JSD_CZ_XD", HomeFragmentClickAction5(this))
        }

        home_room_bu.onClick {
            authCheck("APP_JSD_CZ_ZZXD", HomeFragmentClickAction6(this))
        }

        // 换房间
        home_room_change.onClick {
            authCheck("APP_JSD_CZ_HFJ", HomeFragmentRoomAction(this))
        }

        layout_tech_ranking.onClick {
            authCheck("APP_JSD_CZ_CKPW", HomeFragmentClickAction8(this))
        }

        // The type 8 listener is subscribed before the request on the next lines is sent, so the
        // reply reaches the room adapter.
        socketStuff()
        LogService.writeLog(LogEnum.LOG_SOCKET, "socket=>rType=>8=>页面渲染主动发送")
        updateSocket()

        // 时钟控制
        tickEvery(1000L).sub {
            tick(app.clockInfo)
        }

        with(home_tech_refresh_layout) {
            setOnRefreshListener {
                loadData()
            }
        }

        loadData()

        // Event 99999 marks a socket reconnect, after which the room list is requested again.
        busListen(99999) {
            LogService.writeLog(LogEnum.LOG_SOCKET, "socket=>rType=>8=>socket重连")
            updateSocket()
        }

        // Only a network state of 1 triggers a new request.
        requireActivity().networkFlow.sub {
            if (it == 1) {
                updateSocket()
            }
        }

        // A type 90 message reloads the person and commission data, and every message passed on
        // here is also given to handleOrgMessage with 90.
        socketClient.getFilterBase()
            .filterOne<Any>(90) { _ ->
                loadData()
            }
            .onEach { it.handleOrgMessage(90, this) }
            .sub()

        // The callback may fire while the fragment is detached, so it returns early to avoid
        // touching the synthetic views. The badge shows only when isFy is set, auditStatus isn't 3
        // and isRead is not set, and each showing shakes the logo.
        FyRepository.shared().realNameSubject.sub { data ->
            if (!isAttached) return@sub
            val show = data.second?.let {
                it.isFy.oe && it.auditStatus != 3 && !it.isRead.oe
            } == true

            layout_fy.isVisible = show
            if (show) {
                YoYo.with(Techniques.Shake).playOn(image_identify_logo)
            }
        }
        layout_fy.onClick {
            dialogFyState()
        }
    }


    /**
     * Re-requesting the real-name state on every resume makes realNameSubject emit again and
     * refresh the badge.
     */
    override fun onResume() {
        super.onResume()
        FyRepository.shared().loadRealNameState()
    }

    /**
     * Called on view creation, by pull-to-refresh and by socket types 2 and 90. Both requests run
     * off the main thread, and their results go to LoadDataUpdater together.
     */
    fun loadData() {
        LogUtil.e(TAG, "socket=>rType=>8=>loadData")
        lifecycleScope.launch(Dispatchers.IO) {
            // the second request starts only after the first one has finished
            val result = async<ResPersonDetailModel?> { loadPersonDetail() }.await()
            val resultComm = async { loadTechTodayComm() }.await()
            // The figures are shown and the refresh indicator cleared on the main thread.
            withContext(Dispatchers.Main) {
                LoadDataUpdater(result, this@HomeFragment, resultComm)(this)
            }
        }
    }

    /**
     * Asks the server for the type 8 room list; the reply is handled by the filter that
     * socketStuff sets up.
     */
    private fun updateSocket() {
        socketClient.sendByType(8)

    }

    //<editor-fold desc="socket">
    /**
     * 房型控制
     */
    private fun socketStuff() {
        // Room rows are bound by HomeFragmentSocketRowBinder, and an image placeholder is shown
        // while the list is empty.
        val adapter = adapterCreate<TechnicianClockInfo>(
            R.layout.item_home_room,
            emptyLayout = R.layout.empty_data_img2,
        ) {
            onHasItem(HomeFragmentSocketRowBinder(this))
        }
        // A type 8 payload replaces the whole room list and type 2 triggers a reload; the stream
        // then goes through TechnicianSocketHandler.
        socketClient.getFilterBase()
            .filterOne<List<TechnicianClockInfo>>(8) {
                adapter.setList(it)
            }
            //重新请求数据
            .filterOne<Any>(2) { _ ->
                loadData()
            }
            .onEach(TechnicianSocketHandler(2, this))
            .sub()

        //房间列表
        adapter.withRecyclerView(home_rooms_rv)
    }
    //</editor-fold>

    /**
     * 钟房模块
     */
    private fun btnClick(clockInfo: TechnicianClockInfo) {
        // Taps act only in status 2, where a clock-up dialog opens after the BZ permission check,
        // and in statuses 3 and 5, which go to ClockButtonHandler. Idle and status 4 ignore the
        // tap.
        when (currentRes) {
            R.drawable.clock_status_2 -> {
                authCheck("APP_JSD_CZ_BZ") {
                    dialogClickUp(clockInfo.me, ClockUpDialogHandler(clockInfo, this))
                }
            }

            R.drawable.clock_status_3,
            R.drawable.clock_status_5,
            -> {
                authCheck("APP_JSD_CZ_BZ", ClockButtonHandler(clockInfo, this))
            }

            else -> {}
        }
    }

    /**
     * 重置时钟
     */
    private fun clockReset() {
        currentRes = R.drawable.clock_status_1
    }

    /**
     * 控制时钟
     */
    private fun tick(clockInfo: TechnicianClockInfo?) {
        // With no current entry the button falls back to idle.
        if (clockInfo == null) {
            clockReset()
            return
        }

        when (clockInfo.state) {
            // Waiting state shows the absolute waitTime remainder, or 0 when waitTime is null.
            2 -> {
                currentRes = R.drawable.clock_status_2
                home_btn_time.text =
                    (clockInfo.waitTime?.let { getTimeRemain(it) } ?: 0L).absoluteValue.getMilli2Str()
            }

            // A positive timeRemain is in progress and zero or below is overtime. The shown value
            // adds count × duration × 60 for each queued entry that is state 2 and clockType 4, is
            // in the same room with the same item, and has a different notice and consume id. For
            // example, timeRemain 120 plus one entry with count 2 and duration 30 gives 120 + 3600
            // = 3720. Overtime -90 with no such entries shows 90.
            3 -> {
                currentRes = if (clockInfo.timeRemain > 0) {
                    R.drawable.clock_status_3
                } else {
                    R.drawable.clock_status_5
                }

                home_btn_time.text = (
                    (clockInfo.timeRemain + (app.clockInfos
                        ?.asSequence()
                        ?.filter {
                            it.noticeId != clockInfo.noticeId
                                    && it.consumeId != clockInfo.consumeId
                                    && it.itemId == clockInfo.itemId
                                    && it.roomCode == clockInfo.roomCode
                                    && it.clockType == 4
                                    && it.state == 2
                        }
                        ?.sumOf {
                            (it.count * it.duration * 60).toLong()
                        } ?: 0L)).absoluteValue
                ).getMilli2Str()
            }

            else -> {
                // Any other state shows status 4 when personState is 3, otherwise idle.
                if (technicianInfo?.personState == 3) {
                    currentRes = R.drawable.clock_status_4
                } else {
                    clockReset()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set here and cleared in onDetach, the flag lets the realNameSubject callback skip work
        // when no host is present.
        isAttached = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    private var isAttached = false
}
