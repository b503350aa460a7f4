/*
 * Builds the manager home screen: a grid of permission-gated shortcut icons, a scrolling strip of
 * room reminders fed by socket messages, attendance counters loaded over the network, and a status
 * banner for merchant onboarding and real-name verification. Messages from socketClient.filterBase
 * are routed by requestType: 1 and 9 re-run show(), 3 and 4 add entries to a shared list that the
 * marquee adapter renders, and 38 updates a waiting-technician badge. Once its collectors are
 * launched, the fragment requests types 3, 4 and 38, and it requests 38 again on bus event 1011.
 * The banner reads FyRepository state, which is reloaded in onResume and show(); the results come
 * back through the repository subjects into updateLayoutFy. isAttached, set in onAttach and
 * cleared in onDetach, makes show() and the banner refresh skip work while the fragment is not
 * attached.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.user
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.filterBase
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.net.sendByType
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.BillRoomChooseActivity
import com.torvivo.www.ui.ConsumeAddActivity
import com.torvivo.www.ui.EqualityOrderActivity
import com.torvivo.www.ui.LinkedActivity
import com.torvivo.www.ui.ManagerAccSplitActivity
import com.torvivo.www.ui.ManagerAuthActivity
import com.torvivo.www.ui.ManagerIncommingActivity
import com.torvivo.www.ui.MemberCardActivity
import com.torvivo.www.ui.PreOrderListActivity
import com.torvivo.www.ui.RoomManagerActivity
import com.torvivo.www.ui.ServiceNoticeActivity
import com.torvivo.www.ui.TechOrderActivity
import com.torvivo.www.ui.WorkExchangeActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.AdditionalNoticeInfo
import com.torvivo.www.ui.model.GoodsNoticeInfo
import com.torvivo.www.ui.model.TechOrder
import com.torvivo.www.ui.view.marquee.XMarqueeView
import com.torvivo.www.ui.view.marquee.XMarqueeViewAdapter
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.IconModel
import com.torvivo.www.utils.adapterIconVertical
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.lifecycleScope
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.transFormatDate
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogFyState
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class HomeManagerFragment : BaseFragment(R.layout.fragment_manager_home) {

    /**
     * True between onAttach and onDetach; show() and both FyRepository subscriptions check it
     * before doing any work.
     */
    private var isAttached = false

    /**
     * Holds the twelve base icons after onViewCreated; for sys users it is replaced by a longer
     * array with two extra entries appended.
     */
    private var iconList = arrayOf<IconModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The mapped value is never used; the flow is collected only so that request types 1 and 9
        // trigger show().
        socketClient.filterBase.mapNotNull {
            when (it.requestType) {
                1 -> show()
                9 -> show()
                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)


        // The org name and the user name each fall back to "--" when the user or that field is
        // null.
        view.findViewById<TextView>(R.id.home_manager_name_org).text =
            String.format("%s", user?.orgName ?: "--")
        view.findViewById<TextView>(R.id.home_manager_name).text =
            String.format("Hi,%s", user?.name ?: "--")

        view.findViewById<ConstraintLayout>(R.id.top_1).onClick {
            jump(EqualityOrderActivity::class.java)
        }

        // Each IconModel pairs an icon, a label and a click action; every action except the last
        // is wrapped in authCheck with its own permission code, and the last one only shows a
        // toast.
        iconList = arrayOf(
            IconModel(
                R.mipmap.icon_home_manager_1, "房间".let {
                    // For hand-plate orgs the label becomes "房间/手牌"; otherwise it stays "房间".
                    if (me.isHandPlate())
                        "$it/手牌"
                    else
                        "房间"
                }
            ) {
                authCheck("APP_LP_FJ") {
                    // A loaded org setting without a reminder time gets 20 before the room page
                    // opens; a configured one stays.
                    sysOrgSet?.downClockForwardTimeRemind = sysOrgSet?.downClockForwardTimeRemind ?: 20
                    // Opens the room activity with extra "position" 0; the technician-status icon
                    // opens the same activity with 1.
                    jump(RoomManagerActivity::class.java, "position", 0)
                }
            },
            IconModel(R.mipmap.icon_home_manager_2, "技师状态") {
                authCheck("APP_JS") {
                    jump(RoomManagerActivity::class.java, "position", 1)
                }
            },
            IconModel(R.mipmap.icon_home_manager_3, "会员管理") {
                authCheck("APP_HY") {
                    jump(MemberCardActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_4, "预约管理") {
                authCheck("APP_YY") {
                    jump(PreOrderListActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_1, "消费结账") {
                authCheck("APP_JZ") {
                    jump(BillRoomChooseActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_2, "新增消费") {
                authCheck("APP_XD") {
                    jump(ConsumeAddActivity::class.java, "key_channel" to 3)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_3, "服务通知") {
                authCheck("APP_FW") {
                    jump(ServiceNoticeActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_4, "授权管理") {
                authCheck("APP_SQ") {
                    jump(ManagerAuthActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_5, "收银交班") {
                authCheck("APP_JJB") {
                    jump(WorkExchangeActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_6, "联房/联牌".let {
                // Keeps "联房/联牌" for hand-plate orgs; otherwise it switches to "联房/拆房".
                if (me.isHandPlate())
                    it
                else
                    "联房/拆房"
            }) {
                authCheck("APP_LPCP") {
                    jump(LinkedActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_7, "钟房安排") {
                authCheck("APP_ZFGL") {
                    jump(TechOrderActivity::class.java)
                }
            },
            IconModel(R.mipmap.icon_home_manager_fun_8, "运营监管") {
                showToast("暂未开放")
            }
        )

        // toList() hands the adapter its own copy of the twelve icons, so later changes to
        // iconList do not reach the adapter by themselves.
        val iconAdapter =
            adapterIconVertical(iconList.toList()).withRecyclerView(
                view.findViewById<RecyclerView>(R.id.home_manager_fun_rv)
            )

        // Sys users get two extra icons, and their actions jump straight to the activity without
        // any authCheck.
        if (user?.isSys.getOe()) {

            val arr = arrayOf(
                IconModel(R.mipmap.ic_incoming, "商户进件") {
                    jump(ManagerIncommingActivity::class.java)
                },

                IconModel(R.mipmap.ic_account_split, "分账管理") {
                    jump(ManagerAccSplitActivity::class.java)
                },
            )

            // += builds a new array rather than growing the old one, so the adapter still holds
            // the twelve-item list until setNewInstance replaces it with all fourteen.
            iconList += arr

            val list = ArrayList<IconModel>().apply {
                addAll(iconList.toList())
            }

            iconAdapter.setNewInstance(list)
        }

        val newsView = view.findViewById<XMarqueeView>(R.id.home_manager_news_rv)

        // Shared by the type 3 and type 4 handlers below and passed to the adapter after each
        // change. It only grows; nothing removes entries.
        val tmpData = ArrayList<MsgModel>()
        val viewAdapter = object : XMarqueeViewAdapter<MsgModel>() {
            override fun onCreateView(parent: XMarqueeView?): View {
                return LayoutInflater.from(newsView.context)
                    .inflate(R.layout.item_news, null)
            }

            override fun onBindView(parent: View, view: View, position: Int) {
                // A position that has no data leaves the recycled view as it is.
                val it = getData(position) ?: return

                view.findViewById<ImageView>(R.id.item_home_manager_news_icon)?.run {
                    // Type 1 entries show the clock icon and the "上钟提醒" label; every other type,
                    // including the 0 used by goods notices, gets the service icon and label.
                    setImageResource(if (it.type == 1) R.mipmap.icon_news_clock else R.mipmap.icon_news_service)
                }
                view.findViewById<TextView>(R.id.item_home_manager_news_type)?.run {
                    text = if (it.type == 1) "上钟提醒" else "服务提醒"
                }
                view.findViewById<TextView>(R.id.item_home_manager_news_content)?.run {
                    text = it.content.getOe1()
                }
                view.findViewById<TextView>(R.id.item_home_manager_news_time)?.run {
                    text = it.time.getOe1()
                }
            }
        }
        newsView.setAdapter(viewAdapter)


        socketClient.filterBase
            .onEach {
                if (it.requestType == 3) {
                    // A null retData ends handling of this message; otherwise the JSON array is
                    // parsed through a TypeToken so that Gson keeps the element type.
                    val o = it.retData?.let { GSON.fromJson<List<AdditionalNoticeInfo>>(it, object : TypeToken<List<AdditionalNoticeInfo>>(){}.type) }
                        ?: return@onEach
                    launchInMain {
                        // The red dot follows whether the latest batch has any items, not whether
                        // the marquee list is empty.
                        view.findViewById<View>(R.id.home_manager_news_dot).isVisible = o.isNotEmpty()
                    }
                    // Only the last element of the batch becomes a marquee entry, so earlier items
                    // in the same message are not shown.
                    o.lastOrNull()?.run {
                        // The entry uses type 1 with the room code as its content; cTime is
                        // reformatted from a full date-time to a time of day, so "2024-05-01
                        // 14:03:09" would display as "14:03:09".
                        val m = MsgModel(1, roomCode, cTime.transFormatDate("yyyy-MM-dd HH:mm:ss", "HH:mm:ss"))
                        // Both branches put the new entry at index 0, so a type 3 reminder always
                        // becomes the first item.
                        if (tmpData.size == 0) {
                            tmpData.add(m)
                        } else {
                            tmpData.add(0, m)
                        }
                        launchInMain {
                            viewAdapter.setData(tmpData)
                        }
                    }
                }
            }.onEach {
                if (it.requestType == 38) {
                    // A null retData ends handling of this message; otherwise it is parsed as a
                    // single TechOrder.
                    val o = it.retData?.let { GSON.fromJson<TechOrder>(it, object : TypeToken<TechOrder>(){}.type) }
                        ?: return@onEach

                    // A missing waitTechList counts as zero, which hides the badge.
                    val waitTechList = o.waitTechList ?: listOf()
                    val sz = waitTechList.size

                    launchInMain {
                        // This local view shadows the fragment's root view inside the block; it
                        // refers to the badge only.
                        val view = view.findViewById<TextView>(R.id.dengwei_badge)
                        if (sz > 0) {
                            view.text = sz.toString()
                            view.isVisible = true
                        } else {
                            view.isVisible = false
                        }
                    }
                }
            }.onEach {
                if (it.requestType == 4) {
                    // Goods notices are parsed as a list; when retData is null, handling stops
                    // before the dot or the list is touched.
                    val o = it.retData?.let { GSON.fromJson<List<GoodsNoticeInfo>>(it, object : TypeToken<List<GoodsNoticeInfo>>(){}.type) }
                        ?: return@onEach

                    launchInMain {
                        view.findViewById<View>(R.id.home_manager_news_dot).isVisible = o.isNotEmpty()
                    }
                    o.lastOrNull()?.also {
                        // The entry text is built from the room code and the first notice's item
                        // name taken from the last group in the batch.
                        val content = it.noticeList?.firstOrNull()?.itemName
                        val roomCode = it.groupKey?.roomCode

                        // A goods entry goes to index 1 when the list is not empty, just behind
                        // the current head. Starting from [A], goods entry G gives [A, G], and a
                        // later type 3 entry B gives [B, A, G].
                        tmpData.add(
                            if (tmpData.size == 0) 0 else 1,
                            MsgModel(0, "房间【${roomCode.getOe1()}】${content}", it.groupKey?.cTime.transFormatDate("yyyy-MM-dd HH:mm:ss", "HH:mm:ss"))
                        )

                    }
                    // Runs even for an empty batch, in which case it pushes the same list again.
                    launchInMain {
                        viewAdapter.setData(tmpData)
                    }
                }
            }.launchIn(newsView.lifecycleScope)

        // Flipping starts only after the adapter has been set above.
        view.findViewById<XMarqueeView>(R.id.home_manager_news_rv).startFlipping()

        // These requests go out after both collectors are launched; their replies are handled by
        // the type 3, 4 and 38 branches above.
        socketClient.sendByType(3)
        socketClient.sendByType(4)
        socketClient.sendByType(38)

        view.findViewById<TextView>(R.id.home_manager_notice_more).onClick {
            authCheck("APP_FW") {
                jump(ServiceNoticeActivity::class.java)
            }
        }

        // Bus event 1011 only refreshes the waiting-technician badge, by requesting type 38 again.
        busListen(1011) {
            socketClient.sendByType(38)
        }
        view.findViewById<SwipeRefreshLayout>(R.id.view_refresh).run {
            setOnRefreshListener {
                // The spinner started by the pull is stopped in show()'s response callback.
                show()
            }
        }
        show()

        // Both repository subjects redraw the banner, and only while the fragment is attached.
        sub(FyRepository.shared().realNameSubject) {
            if (isAttached) {
                updateLayoutFy()
            }
        }

        sub(FyRepository.shared().incSubject) {
            if (isAttached) {
                updateLayoutFy()
            }
        }

        view.findViewById<ShadowLayout>(R.id.layout_fy).onClick {
            val inc = FyRepository.shared().getIncInfo()

            // Uses the same hide rule as updateLayoutFy. For sys users the merchant part is hidden
            // when there is no info, or when it is complete (status 3) and already read; for any
            // other user it is never hidden.
            val hideIncState = if(user?.isSys == true) {
                inc == null || ( inc.mchntStatus == 3 /*完成*/ && inc.isRead)
            } else {
                false
            }
            //表示inc的状态是失败 剩下需要决定是否显示
            if (!hideIncState && inc?.mchntStatus == 4) {
                jump(ManagerIncommingActivity::class.java)
                return@onClick
            }
            dialogFyState()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateLayoutFy() {
        val inc = FyRepository.shared().getIncInfo()
        val state = FyRepository.shared().getRealNameResult()

        val hideIncState = if(user?.isSys == true) {
            inc == null || (inc.mchntStatus == 3 /*完成*/ && inc.isRead)
        } else {
            false
        }
        // The real-name part is shown only when isFy is true and the result has not been read; a
        // null state hides it.
        val hideRealState = !(state?.isFy == true && !state.isRead)
        val layout = requireView().findViewById<ShadowLayout>(R.id.layout_fy)
        // The banner disappears only when both parts are hidden. For example, a sys user with
        // status 3 already read but an unread isFy result still sees the banner, which then takes
        // the real-name branch.
        layout.isVisible = !(hideIncState && hideRealState)
        // The merchant onboarding state takes priority; the real-name state is drawn only when the
        // onboarding part is hidden.
        if (!hideIncState) {
            requireView().findViewById<AppCompatImageView>(R.id.image_logo).background = resources.getDrawable(R.mipmap.ic_inc_hint,null)
            // A null status is treated as 1 and falls into the first branch, as does any value
            // outside 2..4; 2, 3 and 4 give review, done and failed.
            when (inc?.mchntStatus ?: 1) {
                !in 2..4 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "等待处理"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#D0021B"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint).text = "您的门店尚未完成商户进件，请尽快处理"
                }
                2 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "正在审核"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#21D3B9"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint).text = "您提交商户信息正在审核，请耐心等待"
                }
                3 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "进件完成"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#F5A623"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint).text = "恭喜您，已完成商户进件"
                }
                4 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "进件失败"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#D0021B"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint).text = "您的进件信息未通过，请重新提交"
                }
            }
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.image_logo).background = resources.getDrawable(R.mipmap.ic_idcard_hint,null)
            // Mirrors the onboarding mapping, using auditStatus; a null state or status is treated
            // as 1, which shows the waiting text.
            when (state?.auditStatus ?: 1) {
                !in 2..4 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "等待处理"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#D0021B"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint)
                        .text = "请尽快完成实名认证，以免影响您的提现"
                }
                2 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "正在审核"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#21D3B9"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint)
                        .text = "您提交的信息正在审核，请耐心等待"
                }
                3 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "认证完成"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#F5A623"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint)
                        .text = "恭喜您，已完成实名认证"
                }
                4 -> {
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).text = "认证失败"
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state).setTextColor(Color.parseColor("#D0021B"))
                    requireView().findViewById<AppCompatTextView>(R.id.fy_state_hint).text = "您的信息未通过，请重新提交"
                }
            }

        }
        // This condition equals the banner's visibility, so the logo shakes on every redraw while
        // the banner is shown.
        if(!hideIncState || !hideRealState) {
            YoYo.with(Techniques.Shake).playOn(requireView().findViewById<AppCompatImageView>(R.id.image_logo))
        }

    }

    override fun onResume() {
        super.onResume()
        // Reloads both states each time the fragment resumes; the results reach updateLayoutFy
        // through the repository subjects.
        FyRepository.shared().loadRealNameState()
        FyRepository.shared().loadIncInfo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        isAttached = true
    }

    override fun onDetach() {
        super.onDetach()
        isAttached = false
    }

    fun show() {
        // This also guards calls that arrive from socket messages or pull-to-refresh once the
        // fragment is detached.
        if (!isAttached) {
            return
        }
        val requestMap = HashMap<String, String>()
        // With a null user or field, toString() sends the literal text "null" as the parameter.
        requestMap["orgId"] = user?.orgId.toString()
        requestMap["SysId"] = user?.sysId.toString()
        sub(netClient.attendance(requestMap)) {
            // The three counters are updated only when the response code is 200, each shown as a
            // label followed by its number.
            if (code == 200) {
                requireView().findViewById<TextView>(R.id.tv_top_2).setText("进店客流    " + RetData.OrderPassenger)
                requireView().findViewById<TextView>(R.id.text_settle).setText("结账客流    " + RetData.CheckoutPassenger)
                requireView().findViewById<TextView>(R.id.tv_top_3).setText("技师出勤    " + RetData.Attendance)
            }
            // Runs whatever the response code is, so the pull-to-refresh spinner always stops once
            // a reply arrives.
            requireView().findViewById<SwipeRefreshLayout>(R.id.view_refresh).setRefreshing(false)
        }
        // Each refresh also reloads the onboarding info, which updates the banner through
        // incSubject.
        FyRepository.shared().loadIncInfo()
    }
}
