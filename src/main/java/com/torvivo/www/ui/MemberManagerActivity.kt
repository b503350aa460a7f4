/*
 * Shows a member's header (avatar, name, phone, SMS flag, birthday, registration time) and a
 * four-tab pager of stored-value cards, equity cards, ticket cards and coupons. The member and the
 * starting card lists come from the launching intent. Each refresh of the SmartRefreshLayout runs
 * loadData, which fetches the three data sets one after another on the IO dispatcher, writes them
 * into the activity's lists and retCoupon, then returns to the main thread to relabel the tabs and
 * call each fragment's update. The same subject flow is handed to every fragment, and the block
 * registered for it with sub starts a refresh.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.RetMemberCouponModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.fragment.CardCouponFragment
import com.torvivo.www.ui.fragment.CardEquityFragment
import com.torvivo.www.ui.fragment.CardStoredFragment
import com.torvivo.www.ui.fragment.CardTicketFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerEditMemberInfo
import com.torvivo.www.utils.withViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberManagerActivity: BaseActivity(R.layout.activity_member_manager) {
    var sUser: MemberModel? = null
    private val fragmentList: MutableList<BaseFragment> = mutableListOf()
    private val storedCardList: MutableList<MemberCardModel> = mutableListOf()
    private val equityCardList: MutableList<MemberCardModel> = mutableListOf()
    private var ticketCardList: MutableList<MemberCardModel> = mutableListOf()
    private var retCoupon: RetMemberCouponModel? = null
    private val subject = MutableSharedFlow<Boolean>(
        replay = 0,
        extraBufferCapacity = 5
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments take their arguments in the constructor and cannot be restored;
        // they are rebuilt below (the pager saves no pages).
        super.onCreate(null)
        // 调整 actionbar
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).also {
            // Pushes the custom action bar below the status bar by using the status bar height as
            // its top margin.
            it.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        }
        // 后退
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // A missing extra leaves sUser null; every later use goes through safe calls, so the
        // screen still renders with fallback text.
        sUser = intent.getParcelableExtra<MemberModel>("sUser")

        val tmpStoredCardList = intent.getParcelableArrayListExtra<MemberCardModel>("storedCardList")
        val tmpEquityCardList = intent.getParcelableArrayListExtra<MemberCardModel>("equityCardList")

        // Null list extras become empty lists.
        storedCardList.addAll(tmpStoredCardList ?: listOf())
        equityCardList.addAll(tmpEquityCardList ?: listOf())

        renderUserUi()

        // The fragments are handed these list objects, which the load methods clear and refill in
        // place, so update() is called on each fragment after every load.
        fragmentList.add(CardStoredFragment.newInstance(sUser, storedCardList, subject))
        fragmentList.add(CardEquityFragment.newInstance(sUser, equityCardList, subject))
        fragmentList.add(CardTicketFragment.newInstance(sUser, ticketCardList, subject))
        fragmentList.add(CardCouponFragment.newInstance(sUser, retCoupon, subject))
        // A limit equal to the page count (4) keeps every page alive, so the casts and update()
        // calls in loadData always reach live fragments.
        this.findViewById<ViewPager2>(R.id.vp_content).offscreenPageLimit = fragmentList.size
        adapterViewPager(this, fragmentList).withViewPager(
            this.findViewById<ViewPager2>(R.id.vp_content),
            this.findViewById<TabLayout>(R.id.layout_tab),
            "储值卡(0)", "权益卡(0)", "次卡(0)", "优惠券(0)"
        )

        sub(subject) {
            this@MemberManagerActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }
        this.findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        // Starts the first load; autoRefresh fires the refresh listener set just above, which
        // calls loadData.
        this.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()

        this.busListen(1023) {
            this.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }
    }

    fun renderUserUi() {
        // 头像
        this.findViewById<ImageFilterView>(R.id.image_avatar).also {
            // Any value other than 1, including a null sUser, takes the female branch here and in
            // the label text below.
            if (sUser?.sex == 1) {
                it.setBackgroundResource(R.mipmap.ic_default_male)
            } else {
                it.setBackgroundResource(R.mipmap.ic_default_female)
            }
        }
        // 个人信息
        this.findViewById<AppCompatTextView>(R.id.text_user_info).text = "${getOe(sUser?.userName)}(${if (sUser?.sex == 1) "男" else "女"})"
        // 电话
        this.findViewById<AppCompatTextView>(R.id.text_phone).text = "Tel：${getOe(sUser?.userPhone)}"
        // 是否绑定短信
        this.findViewById<AppCompatTextView>(R.id.text_sms_enable).also {
            it.setTextColor(Color.parseColor(if (getOe(sUser?.isBindSMS)) "#4A90E2" else "#9B9B9B"))
        }
        // 生日
        this.findViewById<AppCompatTextView>(R.id.text_birthday).text =
            "生日：${formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sUser?.birthday))}"
        // 注册时间
        this.findViewById<AppCompatTextView>(R.id.text_time).text =
            "注册时间：${formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sUser?.cTime))}"

        // 编辑
        this.findViewById<ShadowLayout>(R.id.layout_edit).onClick {
            actionEditUserInfo()
        }
    }

    private fun actionEditUserInfo() {
        authCheck(this, "APP_HY_CZ_XGXX") {
            // Edits a copy rather than sUser itself; only the callback's result replaces sUser,
            // after which the header is redrawn.
            pickerEditMemberInfo(this, sUser?.getCopy()) {
                sUser = it
                renderUserUi()
            }
        }
    }

    private fun loadData() {
        // The three loads share state with the UI thread, so tab labels and fragment updates run
        // only after all of them finish, back on Main.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // Each async is awaited before the next starts, so the three requests run in
                // sequence, not in parallel.
                async {
                    loadMemberStoredAndEquity()
                }.await()
                async {
                    loadMemberTicket()
                }.await()
                async {
                    loadMemberCoupons()
                }.await()
            }
            this@MemberManagerActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
            this@MemberManagerActivity.findViewById<TabLayout>(R.id.layout_tab).getTabAt(0)?.also {
                it.text = "储值卡(${storedCardList.size})"
            }
            this@MemberManagerActivity.findViewById<TabLayout>(R.id.layout_tab).getTabAt(1)?.also {
                it.text = "权益卡(${equityCardList.size})"
            }
            this@MemberManagerActivity.findViewById<TabLayout>(R.id.layout_tab).getTabAt(2)?.also {
                it.text = "次卡(${ticketCardList.size})"
            }
            this@MemberManagerActivity.findViewById<TabLayout>(R.id.layout_tab).getTabAt(3)?.also {
                // Counts only the normals list of the coupon result.
                it.text = "优惠券(${getOe(retCoupon?.normals?.size)})"
            }
            (fragmentList[0] as CardStoredFragment).update()
            (fragmentList[1] as CardEquityFragment).update()
            (fragmentList[2] as CardTicketFragment).update()
            (fragmentList[3] as CardCouponFragment).update(retCoupon)
        }
    }

    /**
     * Uses only the first result returned for the phone number. If the call fails or returns no
     * rows, both lists keep their previous contents, since they are cleared only in the success
     * path.
     */
    suspend fun loadMemberStoredAndEquity() {
        netClient.searchMemberAndCard(1, getOe(sUser?.userPhone)).collect {
            if (it.isSuccess()) {
                it.retData?.firstOrNull()?.also { res ->
                    mutableListOf<MemberCardModel>().also { tmp ->
                        res.storeds?.also { storeds ->
                            storeds.forEach { item ->
                                item.cardType = MemberCardType.stored.value
                            }
                            // Each card is tagged with its type before merging, so the filters
                            // below can split the merged list back apart.
                            tmp.addAll(storeds)
                        }
                        res.equitys?.also { equitys ->
                            equitys.forEach { item ->
                                item.cardType = MemberCardType.equity.value
                            }
                            tmp.addAll(equitys)
                        }
                        (tmp.filter { item -> item.cardType == MemberCardType.stored.value }).also { ts ->
                            (tmp.filter { item -> item.cardType == MemberCardType.equity.value }).also { te ->
                                storedCardList.clear()
                                equityCardList.clear()
                                // With 2 storeds and 3 equitys, tmp holds 5 cards, ts gets 2 and
                                // te gets 3, and the first tab later reads 储值卡(2).
                                storedCardList.addAll(ts)
                                equityCardList.addAll(te)
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun loadMemberTicket() {
        // This list is cleared before the request, unlike the stored and equity lists, so a failed
        // call leaves the ticket tab empty.
        ticketCardList.clear()
        netClient.queryMemberTicket(getOe(sUser?.userId)).collect {
            if (it.isSuccess()) {
                mutableListOf<MemberCardModel>().also { tmp ->
                    it.retData?.also { m ->
                        m.forEach { item ->
                            item.cardType = MemberCardType.ticket.value
                        }
                        tmp.addAll(m)
                    }
                    // Runs once per emitted success; if the flow emits more than once, results
                    // accumulate.
                    ticketCardList.addAll(tmp)
                }
            }
        }
    }

    suspend fun loadMemberCoupons() {
        netClient.queryMemberCoupon(getOe(sUser?.userId)).collect {
            if (it.isSuccess()) {
                // retCoupon is replaced only on success; a failure keeps the previous coupon
                // result.
                retCoupon = it.retData
            }
        }
    }
}
