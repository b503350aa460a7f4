/*
 * Shows recharge records for a chosen time range and organisation, with a summary header above a
 * paged list. Every change of time range, organisation, search or filter calls autoRefresh on the
 * refresh layout, and its refresh listener calls loadData(). loadData() resets to page 1 and
 * fetches both the summary and the first page, while load-more calls loadData(true) to append the
 * next page. The search and filter fields are state shared between the UI handlers and loadData,
 * which reads them on every request. Three bus subscriptions patch a single row by its position
 * when a detail screen reports a change.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.torvivo.www.ActionRechargeAnti
import com.torvivo.www.ActionUpdateAchievement
import com.torvivo.www.ActionUpdatePayment
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseRechargeModel
import com.torvivo.www.net.model.AnalyseRechargePaymentModel
import com.torvivo.www.net.model.RetAnalyseRechargeModel
import com.torvivo.www.net.model.RetAnalyseRechargeSummaryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.AutoScrollTextView
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getGSON
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.hideParentSoftKeyboard
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.debounce

/**
 * Holds the search text, filter codes, paging counters and header expansion flag as fields, so
 * each refresh rebuilds its request from whatever the user last chose.
 */
class AnalyseRechargeActivity: BaseActivity(R.layout.activity_analyse_recharge) {

    /**
     * Range bounds in "yyyy-MM-dd HH:mm:ss" form, as loadData parses them; assigned in onCreate
     * before the first refresh, since reading a lateinit before that would throw.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String
    /**搜索项*/
    var searchCardNo: String? = null
    /**
     * At most one of the five search values is set at a time: changing the search type clears all
     * of them, and the text flow writes only into the one matching selSearchType.
     */
    var searchName: String? = null
    var searchPhone: String? = null
    var searchSettleNo: String? = null
    var searchSalesCode: String? = null
    /**选择搜索项**/
    var selSearchType: String? = "卡号"
    /**筛选项*/
    var filterRecharge: Int? = null
    /**
     * Request codes derived from the picker labels: filterRecharge is 1 for "开卡", 2 for "续充",
     * otherwise null; filterBillState is 1 for "正常", 0 for "反结", otherwise null. Null means no
     * filter is sent.
     */
    var filterBillState: Int? = null
    /**
     * The picker labels are kept so the filter picker can reopen with the current choice selected.
     */
    var selRecharge: String? = null
    var selBillState: String? = null

    /**
     * Latest summary response, replaced only on pull-to-refresh and never on load-more;
     * renderHeaderUi reads it.
     */
    private var summaryData: RetAnalyseRechargeSummaryModel? = null
    var adapter: BaseQuickAdapter<AnalyseRechargeModel, EasyHolder<AnalyseRechargeModel>>? = null
    /**
     * Kept across header re-renders, so a refresh keeps the payment list expanded or collapsed as
     * the user left it.
     */
    var isPaymentExpanded = false //是否展开支付方式

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<LinearLayoutCompat>(R.id.layoutActionBar).let {
            // Pushes the custom action bar down by the status bar height so it does not sit under
            // the status bar.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
            it.layoutParams = layoutParams
        }

        //返回按钮
        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        //时间选择
        sTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).getFromDateTime()
        eTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).getToDateTime()
        // A new range only updates the fields and triggers autoRefresh; the request itself is sent
        // from the refresh listener.
        findViewById<DateTimeRangeDarkView>(R.id.view_time_range).setOnDateTimeRange { s, e ->
            sTime = s
            eTime = e
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        //机构选择
        findViewById<AppCompatTextView>(R.id.view_org_name).text = getOrg(this)?.orgName?:getUser(this).orgName?:""
        findViewById<ShadowLayout>(R.id.layout_org_name).onClick {
            // The callback re-reads the org name before refreshing, so the label and the next
            // request both reflect whatever getOrg returns at that moment.
            authReportCheck(this@AnalyseRechargeActivity, "APP_YYFX_GL", true){
                this@AnalyseRechargeActivity.findViewById<AppCompatTextView>(R.id.view_org_name).text =
                    getOrg(this@AnalyseRechargeActivity)?.orgName?:getUser(this@AnalyseRechargeActivity).orgName?:""
                this@AnalyseRechargeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        //搜索项
        findViewById<AppCompatTextView>(R.id.item_search_type).onClick {
            pickerSearchType(selSearchType) {
                // Picking the same type again does nothing, so the typed text is kept. A new type
                // clears all five values and the text field, so a value typed under the old type
                // is not sent under the new one.
                if(selSearchType != it) {
                    selSearchType = it
                    this@AnalyseRechargeActivity.findViewById<AppCompatTextView>(R.id.item_search_type).text = selSearchType ?: "卡号"
                    searchCardNo = null
                    searchName = null
                    searchPhone = null
                    searchSettleNo = null
                    searchSalesCode = null
                    this@AnalyseRechargeActivity.findViewById<AppCompatEditText>(R.id.item_search_text).hint =
                        "请输入${selSearchType ?: "卡号"}"
                    this@AnalyseRechargeActivity.findViewById<AppCompatEditText>(R.id.item_search_text).setText(null)
                }
            }
        }
        // The text is stored only after 300 ms without further change, and nothing is requested
        // here. Typing "138" quickly stores "138" once, and the search runs only when the search
        // button or another refresh fires.
        sub(findViewById<AppCompatEditText>(R.id.item_search_text).getChangeFlow().debounce(300)) {
            // The else branch covers "卡号" and a null type, so card number is the default target.
            when(selSearchType) {
                "推荐人工号" -> searchSalesCode = this
                "姓名" -> searchName = this
                "手机" -> searchPhone = this
                "充值单号" -> searchSettleNo = this
                else -> searchCardNo = this
            }
        }
        findViewById<ShadowLayout>(R.id.item_search).onClick {
            this@AnalyseRechargeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }
        //筛选项
        findViewById<AppCompatImageView>(R.id.item_filter).onClick {
            // Both labels are replaced together; a label that matches none of the cases maps to
            // null and clears that filter.
            pickerFilter(selRecharge, selBillState) { recharge, billState ->
                selRecharge = recharge
                filterRecharge = when(selRecharge) {
                    "开卡" -> 1
                    "续充" -> 2
                    else -> null
                }
                selBillState = billState
                filterBillState = when(selBillState) {
                    "正常" -> 1
                    "反结" -> 0
                    else -> null
                }
                this@AnalyseRechargeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        //下拉刷新列表  和 加载更多
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            // A pull-to-refresh always starts again from page 1.
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnLoadMoreListener {
            loadData(true)
        }
        // This runs before the adapter is assigned below; finishLoad reaches the adapter only
        // through adapter?., so a response arriving while it is still null does not fill the list.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh() //初始化刷新

        adapter = adapterCreate<AnalyseRechargeModel>(R.layout.item_layout_analyse_recharge, listOf()) {
            onHasItem {
                // Row binding runs for each visible record; the nested payment list and the amount
                // are both derived from the same payments list.
                setText(R.id.item_settle_no, "${cardName}${cardOptType}："+ getOe(snNo))
                // The amount is the sum of the row's payments, with a null amount counted as 0:
                // 50.0, null and 30.0 give 80.0. If payments itself is null, sumOf is skipped and
                // null is passed to getMoney.
                setText(R.id.item_amount, getMoney(payments?.sumOf { it.amount?:0.toDouble() }))

                setGone(R.id.item_anti, !getOe(isAnti))

                setText(R.id.item_member_info, "${getOe1(memberName)}：${memberPhone}")
                // Each branch sets the visibility of all four views, because row holders are
                // reused and a view left untouched would keep the previous row's state. Category 3
                // hides amount, capital, donate and coupon count; category 2 shows capital as the
                // equity extension; any other category shows principal, bonus and coupons.
                when(category) {
                    3 -> {
                        setText(R.id.item_card_type, "总次数：${getOe(ticketEquity)}")
                        setGone(R.id.layout_amount, true)
                        setGone(R.id.item_capital, true)
                        setGone(R.id.item_donate, true)
                        setGone(R.id.item_coupon_num, true)

                        setText(R.id.item_coupon_num, "赠券：${getOe(couponNum)}张")
                    }
                    2 -> {
                        setText(R.id.item_card_type, "卡号：${getOe(cardNo)}")
                        setGone(R.id.layout_amount, false)
                        setGone(R.id.item_capital, false)
                        setText(R.id.item_capital, "权益延期：${getOe(ticketEquity)}")
                        setGone(R.id.item_donate, true)
                        setGone(R.id.item_coupon_num, false)
                        setText(R.id.item_coupon_num, "赠券：${getOe(couponNum)}张")
                    }
                    else -> {
                        setText(R.id.item_card_type, "卡号：${getOe(cardNo)}")
                        setGone(R.id.layout_amount, false)
                        setGone(R.id.item_capital, false)
                        setText(R.id.item_capital, "本金：${getMoney(reality)}")
                        setGone(R.id.item_donate, false)
                        setText(R.id.item_donate, "赠金：${getMoney(donate)}")
                        setGone(R.id.item_coupon_num, false)
                        setText(R.id.item_coupon_num, "赠券：${getOe(couponNum)}张")
                    }
                }

                setText(R.id.item_org, "开卡门店：${getOe(corsOrgName)}")
                setText(R.id.item_cashier, "收银员：${optName}(${optCode})")
                setText(R.id.item_time, "操作时间："+getOe(optTime))

                // A fresh payment adapter is built and attached to the row's inner list on every
                // bind, so the inner list always matches the row's current payments.
                adapterCreate<AnalyseRechargePaymentModel>(R.layout.item_layout_pay_method, payments) {
                    onHasItem {
                        // Every payment except the last gets a " / " separator. With 3 payments,
                        // positions 0 and 1 get it and position 2 does not. When payments is null
                        // the size falls back to 1, so position 0 counts as last.
                        if(payments?.size == 1 || (payments?.size?:1)-1 == layoutPosition)
                            setText(R.id.item_pay, getOe(name)+getMoney(amount))
                        else
                            setText(R.id.item_pay, getOe(name)+getMoney(amount)+" / ")
                    }
                }.withRecyclerView(getView<RecyclerView>(R.id.item_list_payment))
            }
            onItemClick {
                // The position passed here is what the detail screen sends back in the bus
                // messages below to find the row to patch.
                jump(AnalyseRechargeDetailActivity::class.java, Bundle().apply {
                    putParcelable("data", item)
                    putInt("position", layoutPosition)
                })
            }
        }.withRecyclerView(findViewById(R.id.view_list)).withEmptyLayout(R.layout.empty_data_img2)


        //收起软键盘
        findViewById<SmartRefreshLayout>(R.id.view_refresh).let {
            // Registers the keyboard hiding on the refresh layout, which contains the list.
            hideParentSoftKeyboard(this@AnalyseRechargeActivity, it)
        }

        bus.busReceiver.onEach {
            // Code 1013 carries JSON with a row position and a sales list. The row is patched only
            // when the position is below the current data size, then only that row is redrawn.
            if(it.code == 1013) {
                it.msg?.let { json ->
                    getGSON().fromJson<ActionUpdateAchievement>(json, object : TypeToken<ActionUpdateAchievement>() {}.type)
                }?.let { m ->
                    m.position?.let { p ->
                        if(p < (adapter?.data?.size?:0)) {
                            //更新 sa营业员 销售金额
                            adapter?.data?.get(p)?.sales = m.salesList
                            //刷新列表
                            adapter?.notifyItemChanged(p)
                        }
                    }
                }
            }
        }.launchIn(lifecycleScope)

        bus.busReceiver.onEach {
            // Code 1014 replaces the row's payments; the next bind recomputes the amount and the
            // payment text from them.
            if(it.code == 1014) {
                it.msg?.let { json ->
                    getGSON().fromJson<ActionUpdatePayment>(json, object : TypeToken<ActionUpdatePayment>() {}.type)
                }?.let { m ->
                    m.position?.let { p ->
                        if(p < (adapter?.data?.size?:0)) {
                            //更新支付方式
                            adapter?.data?.get(p)?.payments = m.payments
                            //刷新列表
                            adapter?.notifyItemChanged(p)
                        }
                    }
                }
            }
        }.launchIn(lifecycleScope)

        bus.busReceiver.onEach {
            if(it.code == 1015) {
                it.msg?.let { json ->
                    getGSON().fromJson<ActionRechargeAnti>(json, object : TypeToken<ActionRechargeAnti>() {}.type)
                }?.let { m ->
                    m.position?.let { p ->
                        if(p < (adapter?.data?.size?:0)) {
                            // Code 1015 only updates the row's isAnti, which decides whether
                            // item_anti is shown on rebind.
                            adapter?.data?.get(p)?.isAnti = m.isAnti
                            //刷新列表
                            adapter?.notifyItemChanged(p)
                        }
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**加载订单总额、支付方式、列表分页**/
    private var pageIndex = 1
    /**
     * Also the threshold for ending load-more: a page shorter than this means there is no more
     * data.
     */
    var pageSize = 20
    /**
     * Refresh requests the summary and page 1; load-more requests only the next page. Both send
     * the current search and filter fields together with the raw sTime and eTime.
     */
    fun loadData(isLoadMore: Boolean = false) {
        //获取开始时间  结束时间
        val tmpSTime = parseDate("yyyy-MM-dd HH:mm:ss", sTime).let {
            formatDate("yyyy-MM-dd HH:mm", it)
        }
        val tmpETime = parseDate("yyyy-MM-dd HH:mm:ss", eTime).let {
            formatDate("yyyy-MM-dd HH:mm", it)
        }
        //展示 此刻时间段
        findViewById<AppCompatTextView>(R.id.view_time).text = "$tmpSTime 至 $tmpETime"

        // The page number is changed before the request is sent, so the request always carries the
        // new page.
        if(!isLoadMore) {
            //下拉刷新  更新 页码
            pageIndex = 1
        }else {
            //加载更多  页码 +1
            pageIndex += 1
        }
        //刷新 不显示 没有更多历史数据
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setNoMoreData(false)

        // A response with data fills the list; a null response or null data only ends the refresh
        // or load-more animation.
        val finishLoad: (RetAnalyseRechargeModel?) -> Unit = {
            if(it?.data != null) {
                if(isLoadMore) {
                    adapter?.addData(it.data!!)
                    //判断如果返回的数据条数 小于 默认加载条数，则结束加载更多
                    if(it.data!!.size < pageSize)
                        findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                    else
                        findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMore()
                } else {
                    // A refresh replaces the whole list instead of appending to it.
                    adapter?.setList(it.data!!)
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                }
            } else {
                // For load-more, a null result is treated as the end of the data, so the footer
                // stops offering more.
                if(!isLoadMore) {
                    //刷新  直接结束刷新
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                } else {
                    //加载更多  打开 没有更多历史数据
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                }
            }
        }

        // The summary is fetched only on refresh, since it covers the whole range and does not
        // change with paging.
        if(!isLoadMore) {
            //获取统计明细接口
            sub(
                netClient.getAnalyseRechargeSummary(
                    searchCardNo, searchName, searchPhone, searchSettleNo, searchSalesCode, filterRecharge, filterBillState, sTime, eTime
                )
            ) {
                // The header is re-rendered only after the summary has been stored, because
                // renderHeaderUi reads summaryData.
                summaryData = retData
                renderHeaderUi()
            }
        }
        //拼接接口请求
        sub(
            netClient.getAnalyseRechargeList(
                searchCardNo, searchName, searchPhone, searchSettleNo, searchSalesCode, filterRecharge, filterBillState, sTime, eTime, pageIndex, pageSize
            )
        ) {
            finishLoad(retData)
        }
    }

    /**展示头部汇总**/
    private fun renderHeaderUi() {
        // Any null part of the summary is passed through to getMoney or getZeroPoint as null.
        findViewById<AppCompatTextView>(R.id.item_amount).text = getMoney(summaryData?.payments?.total)
        findViewById<AppCompatTextView>(R.id.item_sales_amount).text = getMoney(summaryData?.stored?.total)

        findViewById<AppCompatTextView>(R.id.item_capital).text = "本金：${getMoney(summaryData?.stored?.reality)}"
        findViewById<AppCompatTextView>(R.id.item_donate).text = "赠金：${getMoney(summaryData?.stored?.donate)}"

        findViewById<AutoScrollTextView>(R.id.item_equity_amount).text = getMoney(summaryData?.equity)
        findViewById<AutoScrollTextView>(R.id.item_ticket_amount).text = getMoney(summaryData?.ticket)
        findViewById<AutoScrollTextView>(R.id.item_coupon_num).text = getZeroPoint(summaryData?.coupon)

        //支付方式
        adapterCreate<AnalyseRechargePaymentModel>(R.layout.item_layout_header_pay_method, summaryData?.payments?.items) {
            onHasItem {
                setText(R.id.item_pay_name, getOe(name))
                setText(R.id.item_pay_amount, getMoney(amount))
            }
        }.withRecyclerView(findViewById(R.id.item_list_payment)).withEmptyLayout(R.layout.empty_data_2)

        // An item count of 0 or null becomes 1, so the list still has room for one row, which
        // holds the empty layout. For example, null gives 1, 0 gives 1 and 5 gives 5.
        val size = if((summaryData?.payments?.items?.size?:1) == 0)
            1
        else
            (summaryData?.payments?.items?.size?:1)

        //列表项高度
        val itemHeight = getDp(21)
        //强制设置列表高度
        findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height =
            if(size > 3 && !isPaymentExpanded)
                // With more than 3 items and the list collapsed, 3 rows are shown: 5 items give 3
                // × 21dp when collapsed and 5 × 21dp when expanded.
                itemHeight * 3
            else
                itemHeight * size
        //是否显示 展开、收缩按钮
        findViewById<AppCompatTextView>(R.id.item_more).visibility =
            if(size > 3)
                // The toggle appears only when there are more rows than the collapsed height can
                // show.
                View.VISIBLE
            else
                View.GONE
        //展开、收缩按钮 文字描述
        findViewById<AppCompatTextView>(R.id.item_more).text = if(isPaymentExpanded) "收缩" else "展开"
        // A new click handler is set on every render, so it uses this render's size.
        findViewById<AppCompatTextView>(R.id.item_more).onClick {
            // Expanded collapses to 3 rows and collapsed expands to all rows, judged by the flag
            // before the click.
            val targetHeight = if (isPaymentExpanded) {
                itemHeight * 3
            } else {
                itemHeight * size
            }

            // The animation starts from the current height, not from a computed one, so it
            // continues smoothly from wherever the list currently is.
            val animator = ValueAnimator.ofInt(this@AnalyseRechargeActivity.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height, targetHeight)
            animator.duration = 250
            animator.addUpdateListener {
                // Changing layoutParams alone does not resize the view; requestLayout is needed on
                // each frame.
                this@AnalyseRechargeActivity.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height = it.animatedValue as Int
                //requestLayout强制更新布局
                this@AnalyseRechargeActivity.findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                }
                // isPaymentExpanded and the label are set from the target height only after the
                // animation ends, so during the animation they still show the old state.
                override fun onAnimationEnd(p0: Animator) {
                    // Expanded is true when the target height was the full height, so with 5
                    // items, reaching 5 × 21dp sets it.
                    isPaymentExpanded = targetHeight == itemHeight * size
                    this@AnalyseRechargeActivity.findViewById<AppCompatTextView>(R.id.item_more).text = if(isPaymentExpanded) "收缩" else "展开"
                }
                override fun onAnimationCancel(p0: Animator) {
                }
                override fun onAnimationRepeat(p0: Animator) {
                }
            })
            animator.start()
        }
        // Applies the height set above, since this render changes layoutParams directly.
        findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
    }
}
