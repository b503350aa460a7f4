/*
 * Shows a paged, filterable list of repayment records under a summary header of totals per payment
 * method. The filter controls (date range, organization, payment method, search type and text)
 * only update fields of the activity. After a change, loadData runs directly if the refresh layout
 * is already refreshing; otherwise autoRefresh starts a refresh whose listener calls loadData.
 * loadData fetches the summary only on a fresh load and fetches a list page every time, sharing
 * pageIndex so that load-more appends the next page. renderHeaderUi rebuilds the header adapter
 * and limits the header list to three rows until it is expanded.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseRepaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetAnalyseRepaymentModel
import com.torvivo.www.net.model.RetAnalyseRepaymentSummaryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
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
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_analyse_repayment.*
import kotlinx.coroutines.flow.debounce

class AnalyseRepaymentActivity : BaseActivity(R.layout.activity_analyse_repayment) {
    /**
     * One-based page number: reset to 1 on every refresh and raised by one before each load-more
     * request.
     */
    private var pageIndex = 1
    /**
     * Also detects the end of the data: a load-more page with fewer rows than this marks no more
     * data.
     */
    var pageSize = 20

    /**
     * Hold "yyyy-MM-dd HH:mm:ss" strings, seeded from the time-range view in onCreate and replaced
     * whenever the user picks a new range.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String
    /**
     * The search text is stored only in the field that matches selSearchType, and all four fields
     * are cleared when the type changes, so a request carries at most one search value.
     */
    var searchSettleNo: String? = null
    var searchCardNo: String? = null
    private var searchName: String? = null
    private var searchPhone: String? = null

    /**
     * Null means no payment filter; the picker's "全部" entry is stored as null.
     */
    var selPayment: ResPaymentTypeListModel.RetData? = null

    private var dataSummary: RetAnalyseRepaymentSummaryModel? = null

    /**
     * Changes only when the height animation ends, and stays set across reloads so that
     * renderHeaderUi keeps the expanded height.
     */
    var isPaymentExpanded = false
    /**
     * This start value matches none of the named cases in the search flow, so typed text goes to
     * searchPhone through the else branch until another type is picked.
     */
    var selSearchType: String? = "房间号"

    var adapter: BaseQuickAdapter<AnalyseRepaymentModel, EasyHolder<AnalyseRepaymentModel>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moves the action bar below the status bar by using the status bar height as its top
        // margin.
        val layoutLP = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutLP.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = layoutLP

        baseBackView.onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        sTime = view_time_range.fromDateTime
        eTime = view_time_range.toDateTime

        view_time_range.setOnDateTimeRange { start, end ->
            sTime = start
            eTime = end

            val srl = view_refresh

            // If a refresh is already running, the new filters are loaded straight away; otherwise
            // autoRefresh starts the refresh and its listener calls loadData.
            if (srl.isRefreshing) {
                loadData()
            } else {
                view_refresh.autoRefresh()
            }
        }

        view_org_name.text = getOrg(this)?.orgName ?: getUser(this).orgName.orEmpty()

        layout_org_name.onClick {
            authReportCheck(this@AnalyseRepaymentActivity, "APP_YYFX_GL", true) {
                view_org_name.text = getOrg(this@AnalyseRepaymentActivity)?.orgName
                    ?: getUser(this@AnalyseRepaymentActivity).orgName.orEmpty()
                val srl = view_refresh

                if (srl.isRefreshing) {
                    loadData()
                } else {
                    view_refresh.autoRefresh()
                }
            }
        }

        layout_pay_way.onClick {
            pickerPayment(2, selPayment) { pay ->
                selPayment = if (pay?.name == "全部") {
                    null
                } else {
                    pay
                }
                view_pay_way.text = selPayment?.name ?: "全部支付方式"

                val srl = view_refresh

                if (srl.isRefreshing) {
                    loadData()
                } else {
                    view_refresh.autoRefresh()
                }
            }
        }

        item_search_type.onClick {
            pickerSearchType(selSearchType) { value ->
                if (selSearchType != value) {
                    selSearchType = value
                    item_search_type.text = selSearchType ?: "手机号"

                    searchSettleNo = null
                    searchCardNo = null
                    searchName = null
                    searchPhone = null

                    item_search_text.hint = "请输入${selSearchType ?: "手机号"}"
                    item_search_text.text = null
                }
            }
        }

        // Text changes are debounced by 300 ms and only stored here; nothing loads until the
        // search button or another filter triggers a refresh.
        item_search_text.getChangeFlow().debounce(300).sub {
            when (selSearchType) {
                "流水号" -> searchSettleNo = this
                "会员卡号" -> searchCardNo = this
                "会员名称" -> searchName = this
                "手机号" -> searchPhone = this
                else -> searchPhone = this

            }
        }

        item_search.onClick {
            val srl = view_refresh

            if (srl.isRefreshing) {
                loadData()
            } else {
                view_refresh.autoRefresh()
            }
        }

        view_refresh.setOnRefreshListener {
            loadData()
        }

        view_refresh.setOnLoadMoreListener {
            loadData(true)
        }

        view_refresh.autoRefresh()


        // Each row binds its record fields, then builds a nested adapter that fills the row's own
        // payment list.
        adapterCreate(R.layout.item_layout_analyse_repayment, emptyList<AnalyseRepaymentModel>()) {
            onHasItem item@{
                this@adapterCreate.setText(R.id.item_settle_no, (snNo.getOe()))
                this@adapterCreate.setText(R.id.item_member_info, (memberName.getOe() + "：" + memberPhone.getOe()))
                this@adapterCreate.setText(R.id.item_card_type, ("卡号：" + cardNo.getOe()))
                this@adapterCreate.setText(R.id.item_repayment_amount, ("还款金额：" + pay.getMoney()))
                this@adapterCreate.setText(R.id.item_org, ("开卡门店：" + corsOrgName.getOe()))
                this@adapterCreate.setText(R.id.item_cashier, ("操作人：" + optName.getOe1() + "(" + optCode.getOe() + ")"))
                this@adapterCreate.setText(R.id.item_time, ("操作时间：" + optTime.getOe()))

                adapterCreate(
                    R.layout.item_layout_pay_method,
                    payments
                ) {
                    onHasItem {
                        // The last payment (or a single one) is shown without the trailing separator
                        if (this@item.payments?.size == 1 || (this@item.payments?.size ?: 1) - 1 == this@adapterCreate.layoutPosition) {
                            this@adapterCreate.setText(R.id.item_pay, name.getOe() + amount.getMoney())
                        } else {
                            this@adapterCreate.setText(R.id.item_pay, name.getOe() + amount.getMoney() + " / ")
                        }
                    }
                }.withRecyclerView(this@adapterCreate.getView<RecyclerView>(R.id.item_list_payment))
            }
        }.apply {
            // The adapter is kept in a field so that loadData can replace rows or append to them.
            adapter = this.withRecyclerView(view_list)
                .withEmptyLayout(R.layout.empty_data_img2)
        }

        hideParentSoftKeyboard(view_scroll)
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // Seconds are dropped only for the displayed range; both requests still send the full
        // sTime and eTime.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))

        view_time.text = "$tmpSTime 至 $tmpETime"

        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        // Clears the no-more-data state before each request, so a refresh after the end was
        // reached can page again.
        view_refresh.setNoMoreData(false)

        fun completeLoad(result: RetAnalyseRepaymentModel?) {
            // A response without data ends a load-more with no more data and ends a refresh
            // without touching the list.
            if (result?.data != null) {
                if (isLoadMore) {
                    adapter?.addData(result.data!!)

                    // Example: with pageSize 20, a page of 12 rows ends paging, while a page of 20
                    // allows another load-more.
                    if (result.data!!.size < pageSize) {
                        view_refresh.finishLoadMoreWithNoMoreData()
                    } else {
                        view_refresh.finishLoadMore()
                    }
                } else {
                    adapter?.setList(result.data!!)
                    view_refresh.finishRefresh()
                }
            } else {
                if (isLoadMore) {
                    view_refresh.finishLoadMoreWithNoMoreData()
                } else {
                    view_refresh.finishRefresh()
                }
            }
        }

        // The summary is requested only on a fresh load, because load-more keeps the same filters
        // and totals.
        if (!isLoadMore) {
            netClient.getAnalyseRepaymentSummary(
                searchCardNo,
                searchName,
                searchPhone,
                searchSettleNo,
                selPayment?.id,
                sTime,
                eTime
            ).sub {
                dataSummary = this.retData
                renderHeaderUi()
            }
        }

        netClient.getAnalyseRepaymentList(
            searchCardNo,
            searchName,
            searchPhone,
            searchSettleNo,
            selPayment?.id,
            sTime,
            eTime,
            pageIndex,
            pageSize
        ).sub {
            completeLoad(this.retData)
        }
    }

    private fun renderHeaderUi() {
        item_total_pay.text = dataSummary?.payments?.total.getMoney()

        adapterCreate(
            R.layout.item_layout_header_pay_method,
            dataSummary?.payments?.items
        ) {
            onHasItem {
                this@adapterCreate.setText(R.id.item_pay_name, name.getOe())
                this@adapterCreate.setText(R.id.item_pay_amount, amount.getMoney())
            }
        }.withRecyclerView(item_list_payment).withEmptyLayout(R.layout.empty_data_2)

        //列表高度
        var lHeight = dataSummary?.payments?.items?.size ?: 1

        // Missing items fall back to 1 through the elvis operator, and zero becomes 1 here, so the
        // empty layout still gets one row of height.
        if (lHeight == 0) {
            lHeight = 1
        }


        // Each row is 21dp. Example: 5 items collapsed give 3 × 21dp, 5 items expanded give 5 ×
        // 21dp, and 2 items give 2 × 21dp whatever the flag says.
        item_list_payment.layoutParams.height = if (lHeight > 3 && !isPaymentExpanded) {
            getDp(21) * 3
        } else {
            lHeight * getDp(21)
        }

        // The toggle appears only when there are more than three rows to hide.
        item_more.visibility = if (lHeight > 3) {
            View.VISIBLE
        } else {
            View.GONE
        }

        item_more.text = if (isPaymentExpanded) {
            "收缩"
        } else {
            "展开"
        }

        item_more.onClick {
            // The target is the full height when collapsed and three rows when expanded, using the
            // lHeight from this render.
            val srcHeight = if (!isPaymentExpanded) {
                lHeight * getDp(21)
            } else {
                getDp(21) * 3
            }

            // The animation starts from the current height, so it runs from the height the list
            // actually has.
            val animator = ValueAnimator.ofInt(item_list_payment.layoutParams.height, srcHeight)

            animator.duration = 250

            animator.addUpdateListener {
                val layoutParams = item_list_payment.layoutParams
                layoutParams.height = it.animatedValue as Int
                item_list_payment.requestLayout()
            }

            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                // The flag is set from the target height only when the animation ends, so the label
                // and the next target height follow the finished state.
                override fun onAnimationEnd(animation: Animator) {
                    // Example: with 5 items, expanding targets 5 × 21dp, which differs from 3 ×
                    // 21dp, so the flag becomes true; collapsing targets 3 × 21dp, so it becomes
                    // false.
                    isPaymentExpanded = srcHeight != getDp(21) * 3
                    item_more.text = if (isPaymentExpanded) {
                        "收缩"
                    } else {
                        "展开"
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }


            })

            animator.start()
        }

        // Requests a layout pass so the height set above takes effect on screen.
        item_list_payment.requestLayout()
    }
}
