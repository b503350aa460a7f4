/*
 * Shows a list of member recharge or consume records for a chosen time range, with summary totals
 * above the list. onCreate wires up the time range picker, the org selector and the
 * recharge/consume tabs. Each of these updates sTime, eTime or type and then calls autoRefresh.
 * autoRefresh either lets the pull-to-refresh layout start a refresh, whose listener calls
 * loadData, or calls loadData itself. loadData requests records for the current range and type,
 * stores the result in retData, fills the adapter, ends the refresh and redraws the summary from
 * retData.
 */
package com.torvivo.www.ui

import android.graphics.Color
import com.torvivo.www.utils.setImageUrl
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseMemberDetailModel
import com.torvivo.www.net.model.RetAnalyseMemberDetailModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.setClick
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AnalyseMemberDetailActivity : BaseActivity(R.layout.activity_analyse_member_detail) {

    // 1 = recharge, 2 = consume
    private var type: Int = 1
    /**
     * Holds the last loaded result; renderHeaderUi reads its summary, so this must be set before
     * that call.
     */
    private var retData: RetAnalyseMemberDetailModel? = null
    /**
     * Both bounds use the yyyy-MM-dd HH:mm:ss pattern that loadData parses. They are assigned in
     * onCreate before the first load, so loadData must not run earlier.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String
    private var adapter: BaseQuickAdapter<AnalyseMemberDetailModel, EasyHolder<AnalyseMemberDetailModel>>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.topMargin = StatusBarUtil.shared().getStatusBarHeight(this@AnalyseMemberDetailActivity)
        }.also {
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = it
        }

        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        sTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).fromDateTime
        eTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).toDateTime

        // Each new range replaces both bounds and reloads.
        findViewById<DateTimeRangeDarkView>(R.id.view_time_range).setOnDateTimeRange { sT, eT ->
            sTime = sT
            eTime = eT
            autoRefresh()
        }

        findViewById<AppCompatTextView>(R.id.view_org_name).apply {
            // Prefers the selected org's name, then the user's org name, and shows an empty string
            // when both are null.
            text = getOrg(this@AnalyseMemberDetailActivity)?.orgName ?: getUser(this@AnalyseMemberDetailActivity).orgName ?: ""
        }

        findViewById<ShadowLayout>(R.id.layout_org_name).onClick {
            // The name refresh and the reload happen only inside the authReportCheck callback.
            authReportCheck(this@AnalyseMemberDetailActivity, "APP_YYFX_HYMX", true) {
                findViewById<AppCompatTextView>(R.id.view_org_name).apply {
                    text = getOrg(this@AnalyseMemberDetailActivity)?.orgName ?: getUser(this@AnalyseMemberDetailActivity).orgName ?: ""
                }
                autoRefresh()
            }
        }

        adapter = adapterCreate(
            R.layout.item_layout_analyse_member_detail,
            emptyList<AnalyseMemberDetailModel>()
        ) {
            onHasItem {
                setImageUrl(R.id.item_avatar, avatar, R.mipmap.ic_default_male)
                setText(R.id.item_cardNo, getOe(cardNo))
                // Drops the seconds from optTime for display.
                setText(com.mxkl.sass.R.id.item_time, formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", optTime)))
                setText(R.id.item_state, optTypeText)
                // optType 1 and 2 each get their own color; every other value shares a third.
                setTextColor(R.id.item_state, when (optType) {
                    1 -> android.graphics.Color.parseColor("#417505")
                    2 -> android.graphics.Color.parseColor("#F5A623")
                    else -> android.graphics.Color.parseColor("#D0021B")
                })
                setText(R.id.item_name, getOe(name))
                setText(com.mxkl.sass.R.id.item_capital, getMoney(reality))
                setText(com.mxkl.sass.R.id.item_donate, getMoney(donate))
                setText(com.mxkl.sass.R.id.item_total, getMoney(total))

                // Hides the divider under the last row only; with 5 rows, that is the row at
                // position 4.
                setVisible(R.id.item_divider, layoutPosition != data.size - 1)
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.view_list))


        setClick(arrayOf(findViewById(R.id.view_recharge), findViewById(R.id.view_consume))) {
            // Any clicked view other than view_recharge counts as consume (2).
            val t = when(it) {
                findViewById<View>(R.id.view_recharge) -> 1
                else -> 2
            }
            if(t != type) {
                type = t
            }

            // Reloads even when the tab that is already selected is tapped again.
            autoRefresh()

            findViewById<AppCompatTextView>(R.id.view_recharge).setTextColor(
                when (type) {
                    1 -> Color.parseColor("#4A4A4A")
                    else -> Color.parseColor("#9B9B9B")
                }
            )
            findViewById<AppCompatTextView>(R.id.view_consume).setTextColor(
                when (type) {
                    2 -> Color.parseColor("#4A4A4A")
                    else -> Color.parseColor("#9B9B9B")
                }
            )
        }

        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }

        autoRefresh()
    }

    fun autoRefresh() {
        // A true result means the layout began a refresh whose listener calls loadData; loadData
        // is called directly here only when it returns false.
        if(findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()) {
            return
        }
        loadData()
    }


    fun loadData() {
        // Sets the empty-state layout before replacing the list, then stops the refresh indicator;
        // a null result shows an empty list.
        val completeLoad = { data: RetAnalyseMemberDetailModel? ->
            this.retData = data
            adapter?.setEmptyView(R.layout.empty_data_img2)
            adapter?.setList(data?.dataList ?: emptyList())
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }

        // Only the label is trimmed to minutes; the request still receives the full sTime and
        // eTime.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<AppCompatTextView>(R.id.view_time).text = "%s 至 %s".format(tmpSTime, tmpETime)


        netClient
            .getAnalyseMemberDetail(sTime, eTime, type)
            .sub {
                // completeLoad runs first, so retData holds the new result before renderHeaderUi
                // reads it.
                completeLoad(this.retData)
                renderHeaderUi()
            }
    }


    private fun renderHeaderUi() {
        findViewById<AppCompatTextView>(R.id.view_capital).apply {
            text = getMoney(retData?.summary?.reality)
        }

        findViewById<AppCompatTextView>(R.id.view_donate).apply {
            text = getMoney(retData?.summary?.donate)
        }

        findViewById<AppCompatTextView>(R.id.view_total).apply {
            // Unlike the other two fields, total is formatted only when it is present; a null
            // total leaves the text null.
            text = retData?.summary?.total?.let { getMoney(it) }
        }

    }
}
