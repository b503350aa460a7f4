/*
 * Shows a filterable, paged list of stored-value deduction records, each with member, card,
 * principal, bonus, points, store, operator and payment split, under a header that totals the same
 * query. Time range, organization, payment method and search text are kept in fields, and loadData
 * reads them only when a request is built. Every filter change, search tap or pull-to-refresh goes
 * through the same step: loadData() runs directly if a refresh is already showing, otherwise
 * autoRefresh() triggers the refresh listener. A fresh load fetches both the summary (rendered by
 * renderHeaderUi) and page 1, while load-more fetches only the next page and appends it.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseDeductionModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetAnalyseDeductionModel
import com.torvivo.www.net.model.RetAnalyseDeductionSummaryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.changeFlow
import com.torvivo.www.utils.formatDate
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.debounce

/**
 * The fields below are read by loadData when it builds a request, so changing one has no effect
 * until the next load.
 */
class AnalyseDeductionActivity : BaseActivity(R.layout.activity_analyse_reducation) {

    /**
     * Both range bounds use the "yyyy-MM-dd HH:mm:ss" form that loadData parses, and onCreate must
     * set them before any load reads them.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String
    /**
     * Only the field that matches the current search type is written by the text flow, and a
     * change of type clears all four.
     */
    private var searchName: String? = null
    private var searchPhone: String? = null
    private var searchCardNo: String? = null
    private var searchSettleNo: String? = null
    /**
     * Null means every payment method, and the request then sends a null id.
     */
    private var selPayment: ResPaymentTypeListModel.RetData? = null
    private var dataSummary: RetAnalyseDeductionSummaryModel? = null

    /**
     * One-based page number: set to 1 on a fresh load and increased by one for each load-more.
     */
    private var pageIndex = 1
    /**
     * A load-more page with fewer rows than this marks the list as having no more data.
     */
    private var pageSize = 20
    /**
     * "房间号" matches none of the branches in the text handler, so text typed under it goes to
     * searchPhone through the else branch.
     */
    private var selSearchType: String? = "房间号"
    private var adapter: BaseQuickAdapter<AnalyseDeductionModel, EasyHolder<AnalyseDeductionModel>>? =
        null
    /**
     * Says whether the header payment list shows every row or only three, and changes only when
     * the height animation ends.
     */
    private var isPaymentExpanded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A top margin equal to the status bar height keeps the action bar below the status bar.
        findViewById<LinearLayoutCompat>(R.id.layoutActionBar).layoutParams =
            (findViewById<LinearLayoutCompat>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = StatusBarUtil.shared().getStatusBarHeight(this@AnalyseDeductionActivity)
            }
        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // The initial range comes from the range view, so the first automatic refresh already has
        // bounds.
        sTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).fromDateTime
        eTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).toDateTime
        // While a refresh is showing, loadData is called directly instead of starting another
        // refresh, so the new range still gets a request. The other filter handlers below follow
        // the same pattern.
        findViewById<DateTimeRangeDarkView>(R.id.view_time_range).setOnDateTimeRange { from, to ->
            sTime = from
            eTime = to
            if (findViewById<SmartRefreshLayout>(R.id.view_refresh).isRefreshing) {
                loadData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        // Uses the selected organization's name, then the user's organization name, then an empty
        // string.
        findViewById<AppCompatTextView>(R.id.view_org_name).text =
            getOrg(this@AnalyseDeductionActivity)?.orgName
                ?: getUser(this@AnalyseDeductionActivity).orgName ?: ""
        findViewById<ShadowLayout>(R.id.layout_org_name).onClick {
            // The label is read again from getOrg/getUser inside the callback, and the list is
            // reloaded after that.
            authReportCheck(this@AnalyseDeductionActivity,
                "APP_YYFX_GL",
                true) {
                findViewById<AppCompatTextView>(R.id.view_org_name).text =
                    getOrg(this@AnalyseDeductionActivity)?.orgName
                        ?: getUser(this@AnalyseDeductionActivity).orgName ?: ""
                if (findViewById<SmartRefreshLayout>(R.id.view_refresh).isRefreshing) {
                    loadData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
                }
            }
        }


        findViewById<ShadowLayout>(R.id.layout_pay_way).onClick {
            // Choosing "全部" stores null, so no payment filter is sent and the label falls back to
            // "全部支付方式".
            pickerPayment(2, selPayment) {
                selPayment = if (it?.name == "全部") null else it

                findViewById<AppCompatTextView>(R.id.view_pay_way).text =
                    selPayment?.name
                        ?: "全部支付方式"


                if (findViewById<SmartRefreshLayout>(R.id.view_refresh).isRefreshing) {
                    loadData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
                }
            }
        }




        findViewById<AppCompatTextView>(R.id.item_search_type).onClick {
            pickerSearchType(selSearchType) {
                // Picking the type that is already selected keeps the typed text and its stored
                // value.
                if (selSearchType == it) return@pickerSearchType
                selSearchType = it

                findViewById<AppCompatTextView>(R.id.item_search_type).text =
                    selSearchType ?: "手机号"
                // All stored values are cleared so a value entered under the old type can't filter
                // under the new one. No reload happens here, so the change applies on the next
                // search tap or refresh.
                searchSettleNo = null
                searchCardNo = null
                searchPhone = null
                searchName = null
                findViewById<AppCompatEditText>(R.id.item_search_text).hint =
                    "请输入${selSearchType ?: "手机号"}"
                findViewById<AppCompatEditText>(R.id.item_search_text).setText(null)
            }
        }

        // The value is stored only after typing pauses for 300 ms, and no request is sent from
        // here.
        findViewById<AppCompatEditText>(R.id.item_search_text).changeFlow
            .debounce(300)
            .sub {
                // The else branch covers null and "房间号".
                when (selSearchType) {
                    "手机号" -> {
                        searchPhone = this
                    }

                    "流水号" -> {
                        searchSettleNo = this
                    }

                    "会员卡号" -> {
                        searchCardNo = this
                    }

                    "会员名称" -> {
                        searchName = this
                    }

                    else -> {
                        searchPhone = this
                    }
                }
            }
        findViewById<ShadowLayout>(R.id.item_search).onClick {
            if (findViewById<SmartRefreshLayout>(R.id.view_refresh).isRefreshing) {
                loadData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        // A refresh always starts from page 1, while load-more moves to the next page.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnLoadMoreListener {
            loadData(true)
        }
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        // Each record row creates its own nested adapter for that record's payments list.
        adapter = adapterCreate<AnalyseDeductionModel>(R.layout.item_layout_analyse_reducation, emptyList()) {
            onHasItem model@{
                setText(R.id.item_settle_no, getOe(snNo))
                setText(R.id.item_member_info, getOe(memberName) + "：" + getOe(memberPhone))
                setText(R.id.item_card_type, "卡号：" + getOe(cardNo))
                setText(R.id.item_capital, "本金：" + reality.getMoney())
                setText(R.id.item_donate, "赠金：" + donate.getMoney())
                setText(R.id.item_integral, "积分：" + getOe(integral))
                setText(R.id.item_org, "开卡门店：" + getOe(corsOrgName))

                setText(R.id.item_cashier,
                    "操作人：" + getOe1(optName) + "(" + getOe(optCode) + ")")
                setText(R.id.item_time, "操作时间：" + getOe(optTime))

                adapterCreate(R.layout.item_layout_pay_method, payments) {
                    onHasItem {
                        // 单条或最后一条不加分隔符
                        if (this@model.payments?.size == 1 || ((this@model.payments?.size
                                ?: 1) - 1 == getLayoutPosition())
                        ) {
                            setText(R.id.item_pay,
                                getOe(name) + amount.getMoney())
                        } else {
                            setText(R.id.item_pay,
                                getOe(name) + amount.getMoney() + " / ")
                        }
                    }
                }.withRecyclerView(getView(R.id.item_list_payment))
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.view_list))
            .withEmptyLayout(R.layout.empty_data_img2)

        // hideParentSoftKeyboard is given the scroll view that holds the screen content.
        hideParentSoftKeyboard(findViewById<NestedScrollView>(R.id.view_scroll))
    }

    /**
     * The request sends sTime/eTime with their seconds, while the text shown above the list drops
     * them.
     */
    private fun loadData(isLoadMore: Boolean = false) {
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<AppCompatTextView>(R.id.view_time).text = "$tmpSTime 至 $tmpETime"
        // 刷新状态处理
        if (isLoadMore) pageIndex++ else pageIndex = 1

        // Clearing the no-more-data state lets load-more work again after an earlier page ended
        // the list.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setNoMoreData(false)

        // If the result or its data is null, the running refresh or load-more still finishes, and
        // load-more is also marked as out of data. A fresh load never sets that state, even when
        // the page is short. For example, with pageSize 20, a load-more that returns 7 rows
        // appends them and stops paging, while one that returns 20 allows another load.
        val completeLoad: (RetAnalyseDeductionModel?) -> Unit = { result: RetAnalyseDeductionModel?->
            result?.data?.let { list ->
                if (isLoadMore) {
                    adapter?.addData(list)
                    if (list.size < pageSize) findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                    else  findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMore()
                } else {
                    adapter?.setList(list)
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                }
            } ?: run {
                if (isLoadMore)  findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                else  findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
            }
        }

        // The summary does not depend on the page, so it is fetched only on a fresh load and
        // load-more keeps the last header.
        if (!isLoadMore) {
            netClient.getAnalyseDeductionSummary(
                searchCardNo,
                searchName,
                searchPhone,
                searchSettleNo,
                selPayment?.id,
                sTime,
                eTime, ).sub {
                // The summary is stored first because renderHeaderUi reads it from the field.
                dataSummary = retData
                renderHeaderUi()
            }
        }

        netClient.getAnalyseDeductionList(
            searchCardNo,
            searchName,
            searchPhone,
            searchSettleNo,
            selPayment?.id,
            sTime,
            eTime,
            pageIndex,
            pageSize).sub {
            completeLoad(retData)
        }
    }

    /**
     * Rebuilds the header from dataSummary each time: the totals, a new payment adapter, and a
     * list height of 21 dp per row. For example, 5 payments give 3 × 21 dp while collapsed with
     * "展开" shown, and 5 × 21 dp once expanded.
     */
    private fun renderHeaderUi() {
        findViewById<AppCompatTextView>(R.id.item_total_pay).text =
            dataSummary?.payments?.total.getMoney()
        findViewById<AppCompatTextView>(R.id.item_total).text =
            dataSummary?.stored?.total.getMoney()
        findViewById<AppCompatTextView>(R.id.item_capital).text =
            "本金：${dataSummary?.stored?.reality.getMoney()}"
        findViewById<AppCompatTextView>(R.id.item_donate).text =
            "赠金：${dataSummary?.stored?.donate.getMoney()}"

        adapterCreate(R.layout.item_layout_header_pay_method,
            dataSummary?.payments?.items) {
            onHasItem {
                setText(R.id.item_pay_name, getOe(name))
                setText(R.id.item_pay_amount, amount.getMoney())
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.item_list_payment))
            .withEmptyLayout(R.layout.empty_data_2)

        // A null summary or list counts as one row, and zero is raised to one, so the empty layout
        // keeps one row of height and the toggle stays hidden.
        val dataSize = dataSummary?.payments?.items?.size ?: 1
        val tmpDataSize = if (dataSize == 0) 1 else dataSize
        findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height =
            if (tmpDataSize > 3 && !isPaymentExpanded) {
                3 * 21.getDp() // 收起只显示3条
            } else {
                tmpDataSize * 21.getDp() // 展开显示全部
            }

        findViewById<AppCompatTextView>(R.id.item_more).visibility =
            if (tmpDataSize > 3) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.item_more).text =
            if (isPaymentExpanded) "收缩" else "展开"
        // The listener is set again on every render, so it uses the row count of the latest
        // summary.
        findViewById<AppCompatTextView>(R.id.item_more).onClick {

            // The animation starts from the list's current height, not from a value computed
            // again.
            val startHeight = findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height
            val targetExpanded = !isPaymentExpanded
            val endHeight = if (!isPaymentExpanded) {
                tmpDataSize * 21.getDp() // 展开显示全部
            } else {
                3 * 21.getDp() // 收起只显示3条
            }
            // Each animation frame writes the new height and requests layout, so the list grows or
            // shrinks over 250 ms.
            val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
                duration = 250 // 动画时长（毫秒）
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height = value
                    findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
                }
                // 动画结束监听
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The flag is set only when the animation ends, so a tap during the 250 ms
                        // run still sees the old state and animates toward the same height.
                        isPaymentExpanded = targetExpanded

                        // The label changes here, together with the flag, so the text always
                        // matches the current state.
                        findViewById<AppCompatTextView>(R.id.item_more).text =
                            if (isPaymentExpanded) "收缩" else "展开"
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }
            animator.start()
        }
        // Applies the height set above without an animation.
        findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
    }
}
