/*
 * Shows a paged list of settled bills with a summary header above it, filtered by a time range,
 * organization, payment method, bill state and one typed search field. Each filter control writes
 * into a field of the activity and then calls autoRefresh on the SmartRefreshLayout. The refresh
 * and load-more listeners both call loadData, which reads all of those fields when it builds the
 * requests. A refresh also fetches the summary, which renderHeaderUi draws together with a
 * collapsible per-payment list. Bus events patch single rows in place or reload the first page.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.torvivo.www.ActionConsumeAnti
import com.torvivo.www.ActionConsumeOpenRoomPerson
import com.torvivo.www.ActionConsumeUpdatePayment
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseConsumeModel
import com.torvivo.www.net.model.AnalyseConsumePaymentModel
import com.torvivo.www.net.model.AnalyseConsumeRealModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetAnalyseConsumeSummaryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.hideParentSoftKeyboard
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerPayment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AnalyseConsumeActivity : BaseActivity(R.layout.activity_analyse_consume) {

    /**
     * Each search field holds the text for one search type. The debounced text flow writes only
     * the field that matches selSearchType, and changing the type clears all of them.
     */
    var searchCardNo: String? = null
    private var searchPhone: String? = null
    var searchSettleNo: String? = null
    /**
     * The first value is sent as billState. The second is passed back to pickerBillState as the
     * current selection.
     */
    var selAntiSettle: Pair<Int, String>? = null
    var searchRoomCode: String? = null
    var searchHandCardCode: String? = null
    var searchCName: String? = null
    var searchOptName: String? = null
    /**
     * Null means no payment filter. Otherwise the id is sent as paymentId with both the summary
     * and the list requests.
     */
    var selPayment: ResPaymentTypeListModel.RetData? = null

    /**
     * Assigned only by the summary response of a refresh and read by renderHeaderUi. Until that
     * response arrives, the header fields stay unset.
     */
    private var summaryData: RetAnalyseConsumeSummaryModel? = null
    /**
     * Tells whether the header payment list shows every row or is capped at three. It flips only
     * when the height animation ends, not when the toggle is tapped.
     */
    var isPaymentExpanded = false

    /**
     * One-based page number. loadData resets it to 1 on a refresh and increments it before sending
     * a load-more request.
     */
    private var pageIndex = 1
    /**
     * A load-more page with fewer rows than this ends paging. For example, 12 rows with a pageSize
     * of 20 calls finishLoadMoreWithNoMoreData.
     */
    var pageSize = 20


    /**
     * Set from the range view in onCreate before the first autoRefresh. loadData parses both
     * values with the pattern "yyyy-MM-dd HH:mm:ss" and sends them unchanged.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String

    var adapter: BaseQuickAdapter<AnalyseConsumeModel, EasyHolder<AnalyseConsumeModel>>? = null

    /**
     * Selects the branch of the text-flow when block. When it is null, the labels fall back to
     * room number and the text is stored in searchRoomCode.
     */
    var selSearchType: String? = "房间号"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layoutActionBar = findViewById<LinearLayoutCompat>(R.id.layoutActionBar)
        // The top margin equals the status bar height, so the action bar is laid out below the
        // status bar rather than under it.
        val statusBarHeight = StatusBarUtil.shared().getStatusBarHeight(this)
        // 通过布局参数为状态栏留出高度
        val layoutParams = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        layoutActionBar.layoutParams = layoutParams

        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        //初始化时间选择
        sTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).getFromDateTime()
        eTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).getToDateTime()
        // Changing the range stores both bounds first, so the refresh started on the next line
        // already reads the new times.
        findViewById<DateTimeRangeDarkView>(R.id.view_time_range).setOnDateTimeRange { startTime, endTime ->
            sTime = startTime
            eTime = endTime
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }


        //初始化选择组织机构
        val orgName = this@AnalyseConsumeActivity.getOrg()?.orgName ?: this@AnalyseConsumeActivity.user.orgName ?: ""
        // Uses the org name from getOrg, then the user's org name, then an empty string.
        findViewById<AppCompatTextView>(R.id.view_org_name).text = orgName
        findViewById<ShadowLayout>(R.id.layout_org_name).onClick {
            // The callback runs only after authReportCheck with this code. It re-reads the org
            // name and refreshes, so the label and the data stay in step.
            authReportCheck("APP_YYFX_GL", true) {
                val orgName2 = this@AnalyseConsumeActivity.getOrg()?.orgName ?: this@AnalyseConsumeActivity.user.orgName ?: ""
                this@AnalyseConsumeActivity.findViewById<AppCompatTextView>(R.id.view_org_name).text = orgName2
                this@AnalyseConsumeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        //支付方式选择
        findViewById<ShadowLayout>(R.id.layout_pay_way).onClick {
            // A picked entry named "全部" becomes null, so no paymentId filter is sent and the label
            // shows the all-payments text.
            pickerPayment(2, selPayment) {
                selPayment = if (it?.name == "全部") null else it
                this@AnalyseConsumeActivity.findViewById<AppCompatTextView>(R.id.view_pay_way).text = (selPayment?.name ?: "全部支付方式")
                this@AnalyseConsumeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        //过滤条件选择
        findViewById<AppCompatImageView>(R.id.item_filter).onClick {
            // The callback stores the whole pair and refreshes. Only its first value reaches the
            // requests.
            pickerBillState(selAntiSettle?.second) {
                selAntiSettle = it
                this@AnalyseConsumeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }


        //搜索类型选择
        findViewById<AppCompatTextView>(R.id.item_search_type).onClick {
            pickerSearchType(selSearchType) {
                // Picking the type that is already selected returns early, so the typed text and
                // the stored search values are kept.
                if (selSearchType == it) {
                    return@pickerSearchType
                }
                selSearchType = it
                this@AnalyseConsumeActivity.findViewById<AppCompatTextView>(R.id.item_search_type).text = (selSearchType ?: "房间号")
                // Clears every stored value so that text typed under the old type stops filtering.
                // No refresh starts here; the search button starts the next load.
                searchRoomCode = null
                searchSettleNo = null
                searchOptName = null
                searchCardNo = null
                searchHandCardCode = null
                searchCName = null
                this@AnalyseConsumeActivity.findViewById<AppCompatEditText>(R.id.item_search_text).hint = ("请输入${selSearchType ?: "房间号"}")
                this@AnalyseConsumeActivity.findViewById<AppCompatEditText>(R.id.item_search_text).setText(null)
            }
        }

        //input Text输入
        sub(findViewById<AppCompatEditText>(R.id.item_search_text).getChangeFlow().debounce(300)) {
            when (selSearchType) {
                "房间号" -> {
                    searchRoomCode = this
                }

                "流水号" -> {
                    searchSettleNo = this
                }

                "结账人" -> {
                    searchOptName = this
                }

                "会员卡号" -> {
                    searchCardNo = this
                }

                "手牌号" -> {
                    searchHandCardCode = this
                }

                "开单人" -> {
                    searchCName = this
                }

                else -> {
                    // Covers a null or unknown type by treating the text as a room number.
                    searchRoomCode = this
                }
            }
        }

        //点击搜索
        findViewById<ShadowLayout>(R.id.item_search).onClick {
            this@AnalyseConsumeActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        // Pull-to-refresh and autoRefresh both come here and load the first page plus the summary.
        // Load-more reaches the same method with true.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            // 下拉刷新代码...
            loadData(false)
        }
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnLoadMoreListener {
            // 加载更多代码...
            loadData(true)
        }

        //加载数据
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()


        // Binds one bill row. Every optional field goes through getOe, getOe1 or getMoney before
        // it is shown.
        adapter = adapterCreate<AnalyseConsumeModel>(R.layout.item_layout_analyse_consume, emptyList()) {
            onHasItem order@{
                setText(com.mxkl.sass.R.id.item_settle_no, "账单${settleNo.getOe()}")
                // The anti-settle badge is gone whenever isAnti.getOe() is false.
                setGone(com.mxkl.sass.R.id.item_anti, !isAnti.getOe())
                setText(com.mxkl.sass.R.id.item_amount, consume.getMoney())
                setText(com.mxkl.sass.R.id.item_room_code, roomCode.getOe())
                // The hand-plate icon and the hand card code are shown only when isHandPlate() is
                // true for the row.
                setGone(R.id.item_image_hand, !isHandPlate())
                setGone(com.mxkl.sass.R.id.item_hand_code, !isHandPlate())
                setText(com.mxkl.sass.R.id.item_hand_code, handCardCode.getOe())
                setText(com.mxkl.sass.R.id.item_cashier, "收银：${optName.getOe1()}(${optCode.getOe()})")
                setText(com.mxkl.sass.R.id.item_open_order, "开单：${cName.getOe1()}(${cCode.getOe()})")
                setText(com.mxkl.sass.R.id.item_checkout_time, "结账时间：${optTime.getOe()}")
                setText(R.id.item_reality, "实收：${pay.getMoney()}")
                setText(com.mxkl.sass.R.id.item_excellent_disc, "优折：${virTotal.getMoney()}")

                // A new nested adapter for the row's payments is built on every bind and attached
                // to that row's own item_list_payment.
                adapterCreate<AnalyseConsumePaymentModel>(R.layout.item_layout_pay_method, payments) {
                    onHasItem {
                        // 最后一项不追加分隔符
                        if (this@order.payments?.size == 1 || (this@order.payments?.size ?: 1) - 1 == layoutPosition) {
                            setText(R.id.item_pay, name.getOe() + amount.getMoney())
                        } else {
                            setText(R.id.item_pay, name.getOe() + amount.getMoney() + " / ")
                        }
                    }
                }.withRecyclerView(getView<RecyclerView>(com.mxkl.sass.R.id.item_list_payment))
            }

            onItemClick {
                val bundle = Bundle()
                // The detail screen receives the tapped row as a Parcelable under the key "data".
                bundle.putParcelable("data", item)
                jump(AnalyseConsumeDetailActivity::class.java, bundle)
            }
        }

        // Attaches the bill adapter to view_list and gives it an empty-data layout. The adapter is
        // reassigned to the value these calls return.
        adapter = adapter?.withRecyclerView(findViewById<RecyclerView>(R.id.view_list))?.withEmptyLayout(R.layout.empty_data_img2)


        hideParentSoftKeyboard(findViewById<NestedScrollView>(R.id.view_scroll))


        // Each bus event carries a JSON payload in msg, which is parsed with Gson. Events without
        // a payload, or with a payload that parses to null, are ignored.
        bus.busReceiver.onEach { event ->
            when (event.code) {
                // Replaces the payments of the row at the given position and rebinds only that
                // row, which rebuilds its nested payment list. Positions at or beyond the current
                // list size are skipped.
                1017 -> {
                    val dataStr = event.msg
                    if (dataStr != null) {
                        val data = GSON.fromJson<ActionConsumeUpdatePayment>(dataStr, object : TypeToken<ActionConsumeUpdatePayment>() {}.type)
                        if (data != null) {
                            data.position?.apply {
                                if (this < (adapter?.data?.size ?: 0)) {
                                    adapter?.data?.get(this)?.payments = data.payments
                                    adapter?.notifyItemChanged(this)
                                }
                            }
                        }
                    }
                }

                // Updates the opener code and name of one row, with the same upper-bound check on
                // the position as the payment update.
                1016 -> {
                    val dataStr = event.msg
                    if (dataStr != null) {
                        val data = GSON.fromJson<ActionConsumeOpenRoomPerson>(dataStr, object : TypeToken<ActionConsumeOpenRoomPerson>() {}.type)
                        if (data != null) {
                            data.position?.apply {
                                if (this < (adapter?.data?.size ?: 0)) {
                                    adapter?.data?.get(this)?.cCode = data.cCode
                                    adapter?.data?.get(this)?.cName = data.cName
                                    adapter?.notifyItemChanged(this)
                                }
                            }
                        }
                    }
                }

                // Any payload with a non-null position reloads the first page and the summary
                // instead of patching one row.
                1018 -> {
                    val dataStr = event.msg
                    if (dataStr != null) {
                        val data = GSON.fromJson<ActionConsumeAnti>(dataStr, object : TypeToken<ActionConsumeAnti>() {}.type)
                        if (data != null) {
                            data.position?.apply {
                                loadData(false)
                            }
                        }
                    }
                }
            }
        }.launchIn(lifecycleScope)


        // Event 1008 opens RoomManagerActivity with the extra "position" set to 0.
        busListen(1008) {
            jump(RoomManagerActivity::class.java, "position", 0)
        }

    }

    fun loadData(isLoadMore: Boolean = false) {
        // The label shows both bounds cut to minutes, while the requests below still send the full
        // sTime and eTime strings.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<AppCompatTextView>(R.id.view_time).text = String.format("%s 至 %s", tmpSTime, tmpETime)


        // A refresh always restarts at page 1, and a load-more after page 1 asks for page 2.
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        // Clears the no-more-data state on every call, so a refresh makes load-more available
        // again after an earlier page ended it.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setNoMoreData(false)

        // The summary is requested only on refresh, because loading more rows under the same
        // filters leaves the totals unchanged.
        if (!isLoadMore) {
            sub(netClient.getAnalyseConsumeSummary(
                cardNo = searchCardNo,
                memberPhone = searchPhone,
                snNo = searchSettleNo,
                billState = selAntiSettle?.first,
                roomCode = searchRoomCode,
                handCode = searchHandCardCode,
                cName = searchCName,
                optName = searchOptName,
                paymentId = selPayment?.id,
                sTime = sTime,
                eTime = eTime
            )) {
                summaryData = retData
                renderHeaderUi()
            }
        }

        //消费列表
        sub(
            netClient.getAnalyseConsumeList(
                cardNo = searchCardNo,
                memberPhone = searchPhone,
                snNo = searchSettleNo,
                billState = selAntiSettle?.first,
                roomCode = searchRoomCode,
                handCode = searchHandCardCode,
                cName = searchCName,
                optName = searchOptName,
                paymentId = selPayment?.id,
                sTime = sTime,
                eTime = eTime,
                page = pageIndex,
                pageSize = pageSize
            )
        ) {
            // A load-more appends the rows and decides from their count whether more pages remain.
            // A refresh replaces the whole list and only ends the refresh indicator.
            val data = retData
            if (data?.data != null) {
                if (isLoadMore) {
                    adapter?.addData(data.data!!)
                    if (data.data!!.size < pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMore()
                    }
                } else {
                    adapter?.setList(data.data!!)
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                }

            } else {
                // With no data, a load-more ends paging, while a refresh just stops the indicator
                // and keeps the rows already shown.
                if (isLoadMore) {
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                }
            }
        }

    }


    /**
     * Fills the header from summaryData, treating a missing amount as null for getMoney or as 0.0
     * in the total, then sizes the payment list and wires its expand toggle.
     */
    private fun renderHeaderUi(): Unit {
        // The total adds the received and discounted amounts, so 80.0 received plus 20.0
        // discounted gives 100.0, which is then formatted with getMoney.
        findViewById<AppCompatTextView>(R.id.item_total_consume).text = ((summaryData?.realAmount ?: 0.0) + (summaryData?.virAmount ?: 0.0)).getMoney()
        findViewById<AppCompatTextView>(R.id.item_actual_receipt).text = summaryData?.realAmount.getMoney()
        findViewById<AppCompatTextView>(R.id.item_excellent_disc).text = summaryData?.virAmount.getMoney()
        // Each breakdown value may be null at either level, through vir or through the field
        // itself, and is passed to getMoney as it is.
        findViewById<AppCompatTextView>(R.id.item_discount).text = "折扣：${summaryData?.vir?.disc.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_donate).text = "赠单：${summaryData?.vir?.donate.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_coupon).text = "优惠：${summaryData?.vir?.fav.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_full_cut).text = "减免：${summaryData?.vir?.fullcut.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_ticket).text = "次卡：${summaryData?.vir?.ticket.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_group_coupon).text = "团优：${summaryData?.vir?.shoppromoAmount.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_coupon_disc).text = "券抵：${summaryData?.vir?.deduction.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_integral).text = "积分：${summaryData?.vir?.integralAmount.getMoney()}"


        //支付方式列表
        adapterCreate<AnalyseConsumeRealModel>(R.layout.item_layout_header_pay_method, summaryData?.real) {
            onHasItem {
                setText(R.id.item_pay_name, name.getOe())
                setText(R.id.item_pay_amount, pay.getMoney())
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.item_list_payment)).withEmptyLayout(com.torvivo.www.R.layout.empty_data_2)

        // Counts the rows, counting an empty or null list as one so that the empty layout still
        // gets a row of height. So 0 gives 1, null gives 1 and 5 gives 5.
        val caleSize = (if (summaryData?.real?.size == 0) 1 else summaryData?.real?.size) ?: 1
        // Each row is 21 dp high. Five rows take 5 × 21 dp when expanded and 3 × 21 dp when
        // collapsed, and three or fewer rows always use their full count.
        findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height = if (caleSize <= 3 || isPaymentExpanded) 21.getDp() * caleSize else 21.getDp() * 3
        // The toggle is shown only when there are more than three rows to collapse.
        findViewById<AppCompatTextView>(R.id.item_more).visibility = if (caleSize <= 3) View.GONE else View.VISIBLE
        findViewById<AppCompatTextView>(R.id.item_more).text = if (isPaymentExpanded) "收缩" else "展开"
        findViewById<AppCompatTextView>(R.id.item_more).onClick {
            val isExpanded = isPaymentExpanded
            // The target height is read from the state before this tap, because the flag is only
            // set in onAnimationEnd. This listener is set again on every render and uses the
            // caleSize from that render.
            val finalHeight = if (isExpanded) 21.getDp() * 3 else caleSize * 21.getDp()

            // 使用ValueAnimator实现动画
            val animator = ValueAnimator.ofInt(
                this@AnalyseConsumeActivity.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height,
                finalHeight
            )
            animator.duration = 250 // 动画时长250ms

            // Each frame writes the animated height into the existing layout params and asks for a
            // new layout, because changing the params alone is not enough to redraw the list.
            animator.addUpdateListener {
                val value = it.animatedValue as Int
                val layoutParams = this@AnalyseConsumeActivity.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams
                layoutParams.height = value
                this@AnalyseConsumeActivity.findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
            }

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // 动画结束后设置为点击时的目标展开状态
                    isPaymentExpanded = !isExpanded
                    this@AnalyseConsumeActivity.findViewById<AppCompatTextView>(R.id.item_more).text =
                        if (isPaymentExpanded) "收缩" else "展开"
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}


            })

            animator.start()
        }

        // The height set above changes the layout params in place, so this request is needed for
        // the new height to take effect.
        findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
    }
}
