/*
 * Shows card-selling performance for a time range and card type: totals at the top and a list
 * ranked by commission, highest first. Each filter (organization, time button, date range, card
 * tab) updates its field and then triggers `view_refresh.autoRefresh()`. The refresh listener
 * calls `loadData`, which requests data with `sTime`, `eTime` and `cardType`. The response is
 * stored in `respData` and `data`, and `showData` then redraws the totals and rebinds the list.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalysePerformanceSellingCardModel
import com.torvivo.www.net.model.RetAnalysePerformanceSellingCardModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.viewSelectSingle
import kotlinx.android.synthetic.main.activity_analyse_performance_card.*

class AnalysePerformanceCardActivity : BaseActivity(R.layout.activity_analyse_performance_card) {

    private var sTime: String? = null
    private var eTime: String? = null
    // Selected time button: 1 for create, 2 for sell. It starts from the "key_channel" preference,
    // default 1, and is updated by the button handler.
    private var timeChannel = 1
    // Card tab sent with each request: 1 stored, 2 equity, 3 ticket. Any other value is drawn like
    // tab 1.
    private var cardType = 1
    // Latest response used for the totals. When it is null, `showData` falls back to empty money
    // values and 0.00 counts.
    private var respData: RetAnalysePerformanceSellingCardModel? = null
    // Sorted rows backing the adapter. It is cleared and refilled in place on each load.
    private val data = mutableListOf<AnalysePerformanceSellingCardModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.shared().translucentStatusBar(this, false)

        // The status bar is made translucent above, so the action bar is pushed down by the status
        // bar height to stay visible.
        val lp = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = lp

        baseBackView.onClick { onBackPressed() }

        // Falls back from the selected org name to the user's org name, then to an empty string.
        view_org_name.text = getOrg() ?.orgName ?: user.orgName ?: ""
        layout_org_name.onClick {
            // Each time `authReportCheck` runs this block, the org label is read again and the
            // list is reloaded.
            authReportCheck("APP_YYFX_CZ", true) {
                view_org_name.text = getOrg() ?.orgName ?: user.orgName ?: ""
                view_refresh.autoRefresh()
            }
        }
        timeChannel = getShp(me).getInt("key_channel", 1)
        rank_clock_time_sell.isSelected = timeChannel == 2
        rank_clock_time_create.isSelected = timeChannel == 1

        // `viewSelectSingle` reports the tapped index. Create (index 0) gives 1 and sell (index 1)
        // gives 2, matching the selection set just above.
        arrayOf<View>(rank_clock_time_create, rank_clock_time_sell).viewSelectSingle { i ->
            timeChannel = i + 1
            view_refresh.autoRefresh()
        }

        // The range is read from the widget up front, so the first `loadData` already has bounds.
        sTime = item_time_range.getFromDateTime()
        eTime = item_time_range.getToDateTime()
        item_time_range.setOnDateTimeRange { st, et ->
            sTime = st
            eTime = et
            view_refresh.autoRefresh()
        }

        // Shared by the three tab handlers. Only tabs 2 and 3 show the new-card and recharge
        // counters, and the active tab text is drawn in the accent color.
        fun renderCardTypeChangeUi() {
            when (cardType) {
                2 -> {
                    layout_new_count.visibility = View.VISIBLE
                    layout_recharge_count.visibility = View.VISIBLE
                    text_stored.setTextColor(Color.parseColor("#9B9B9B"))
                    text_equity.setTextColor(Color.parseColor("#3E31DE"))
                    text_ticket.setTextColor(Color.parseColor("#9B9B9B"))
                }

                3 -> {
                    layout_new_count.visibility = View.VISIBLE
                    layout_recharge_count.visibility = View.VISIBLE
                    text_stored.setTextColor(Color.parseColor("#9B9B9B"))
                    text_equity.setTextColor(Color.parseColor("#9B9B9B"))
                    text_ticket.setTextColor(Color.parseColor("#3E31DE"))
                }

                else -> {
                    layout_new_count.visibility = View.GONE
                    layout_recharge_count.visibility = View.GONE
                    text_stored.setTextColor(Color.parseColor("#3E31DE"))
                    text_equity.setTextColor(Color.parseColor("#9B9B9B"))
                    text_ticket.setTextColor(Color.parseColor("#9B9B9B"))
                }
            }
        }
        text_stored.onClick {
            cardType = 1
            renderCardTypeChangeUi()
            // If a refresh is already running, `loadData` is called directly so a request with the
            // new `cardType` is still sent. Otherwise `autoRefresh` starts the indicator and its
            // listener does the load.
            if (view_refresh.isRefreshing) {
                loadData()
            } else {
                view_refresh.autoRefresh()
            }
        }
        text_equity.onClick {
            cardType = 2
            renderCardTypeChangeUi()
            if (view_refresh.isRefreshing) {
                loadData()
            } else {
                view_refresh.autoRefresh()
            }
        }
        text_ticket.onClick {
            cardType = 3
            renderCardTypeChangeUi()
            if (view_refresh.isRefreshing) {
                loadData()
            } else {
                view_refresh.autoRefresh()
            }
        }


        view_refresh.setOnRefreshListener {
            loadData()
        }

        // First load runs without the pull indicator. `finishRefresh` is still called when it
        // completes.
        loadData()
    }

    private fun loadData() {
        // Replaces both `respData` and `data`, sorting by commission descending: commissions 5,
        // 20, 12 become 20, 12, 5. A null response leaves an empty list. The refresh indicator is
        // always closed afterwards.
        val completeLoad = { pro: RetAnalysePerformanceSellingCardModel? ->
            respData = pro
            data.clear()
            data.addAll(pro?.data?.sortedByDescending { it.commission.oe } ?: listOf())
            showData()
            view_refresh.finishRefresh()
        }

        getNetClient().analysePerformanceSellingCard(
            sTime = sTime,
            eTime = eTime,
            cardType = cardType
        ).sub {
            completeLoad(retData)
        }
    }

    private fun showData() {
        // The range is expected in yyyy-MM-dd HH:mm:ss form and is reformatted without seconds for
        // the label.
        val tmpSTime = formatDate(
            "yyyy-MM-dd HH:mm",
            parseDate("yyyy-MM-dd HH:mm:ss", sTime)
        )
        val tmpETime = formatDate(
            "yyyy-MM-dd HH:mm",
            parseDate("yyyy-MM-dd HH:mm:ss", eTime)
        )
        item_time_range_show.text = String.format("%s 至 %s", tmpSTime, tmpETime)

        view_performance_total.text = (respData?.sellingAmount).getMoney()
        view_post_total.text = (respData?.commission).getMoney()
        // Counts are shown with two decimals; a missing value shows 0.00.
        view_card_new.text = String.format(
            "%.2f",
            respData?.openNum ?: 0.0
        )
        view_card_recharge.text = String.format(
            "%.2f",
            respData?.rechargeNum ?: 0.0
        )

        // A new adapter over the shared `data` list is created on every `showData`.
        adapterCreate(R.layout.item_analyse_performance_card, data) {
            onHasItem {
                // The first three rows show a medal image; all other rows show the rank number
                // instead.
                setVisible(com.mxkl.sass.R.id.item_rank_img, listOf(0, 1, 2).contains(layoutPosition))
                when (layoutPosition) {
                    0 -> {
                        setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank1)
                    }

                    1 -> {
                        setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank2)
                    }

                    2 -> {
                        setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank3)
                    }
                }
                setVisible(com.mxkl.sass.R.id.item_rank_txt, !listOf(0, 1, 2).contains(layoutPosition))
                // Ranks below 10 are zero-padded: position 3 shows "04", and position 10 shows
                // "11".
                setText(
                    com.mxkl.sass.R.id.item_rank_txt,
                    if (layoutPosition + 1 < 10) String.format("%02d", layoutPosition + 1) else "${layoutPosition + 1}"
                )
                setText(com.mxkl.sass.R.id.item_name_code, String.format("%s %s", code.oe1, name.oe1))
                // `%.0f` rounds to a whole number, so 2.6 displays as 3.
                setText(R.id.item_card_new, String.format("新开：%.0f张", openNum ?: 0.0))
                setText(R.id.item_card_recharge, String.format("续充：%.0f次", rechargeNum ?: 0.0))
                setText(R.id.item_card_sales, "售卡：${sellingAmount.getMoney()}")
                setText(R.id.item_card_post, "提成：${commission.getMoney()}")
                // Rows alternate backgrounds: even positions are white and odd ones use
                // `color_FAFAFA`.
                setBackgroundResource(
                    R.id.item_rank_clock_root,
                    if (layoutPosition % 2 == 0) R.color.white else R.color.color_FAFAFA
                )
            }
        }.withRecyclerView(rv_content)
            .withEmptyLayout(R.layout.empty_data_img2)
    }
}
