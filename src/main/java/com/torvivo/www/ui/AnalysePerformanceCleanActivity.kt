/*
 * Shows a ranked list of per-person cleaning results for a chosen date-time range, with a total
 * count and a total commission in the header. onCreate wires up the org picker, the two time-type
 * toggles and the range picker, and each accepted change calls view_refresh.autoRefresh(). That
 * refresh listener runs loadData, which fetches with sTime and eTime, replaces respData and data,
 * then calls showData to redraw the header and rebuild the list adapter. The range must be read
 * from view_time_range before the first loadData call at the end of onCreate.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalysePerformanceCleanModel
import com.torvivo.www.net.model.RetAnalysePerformanceCleanModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.viewSelectSingle
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_analyse_performance_clean.*

class AnalysePerformanceCleanActivity : BaseActivity(R.layout.activity_analyse_performance_clean) {

    // Holds 1 or 2 to match the view_time_create / view_time_sell selection. The starting value is
    // restored from shared preferences under "key_channel", with 1 as the default.
    private var timeChannel = 1

    // Start and end of the range; showData parses both with the "yyyy-MM-dd HH:mm:ss" pattern.
    private var sTime: String? = null

    private var eTime: String? = null

    // Stays null until the first response arrives; showData shows 0 for the count while it is
    // null.
    private var respData: RetAnalysePerformanceCleanModel? = null

    // Backing list for the adapter; it is cleared and refilled in place on each load.
    private var data: MutableList<AnalysePerformanceCleanModel> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.shared().translucentStatusBar(this, false)

        // translucentStatusBar lets content draw under the status bar, so the action bar is pushed
        // down by exactly the status bar height.
        layoutActionBar.layoutParams = (layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams).also {
            it.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        }

        baseBackView.onClick {
            onBackPressed()
        }

        // Uses the selected org's name first, then the user's org name, then an empty string.
        view_org_name.text = getOrg()?.orgName ?: user.orgName ?: ""
        layout_org_name.onClick {
            // The org can only be changed through authReportCheck with this permission key. The
            // label is re-read and the list refreshed only inside its success callback.
            authReportCheck("APP_YYFX_QFPM", true) {
                view_org_name.text = getOrg()?.orgName ?: user.orgName ?: ""
                view_refresh.autoRefresh()
            }
        }

        timeChannel = me.getShp().getInt("key_channel", 1)
        view_time_sell.isSelected = timeChannel == 2
        view_time_create.isSelected = timeChannel == 1
        // viewSelectSingle passes the zero-based index of the tapped view, so +1 maps
        // view_time_create to 1 and view_time_sell to 2, the same mapping as the isSelected lines
        // above.
        arrayOf<View>(view_time_create, view_time_sell).viewSelectSingle {
            timeChannel = it + 1
            view_refresh.autoRefresh()
        }

        // Seeds the range from the picker so the first loadData call has values to send.
        sTime = view_time_range.fromDateTime
        eTime = view_time_range.toDateTime
        view_time_range.setOnDateTimeRange { from, to ->
            sTime = from
            eTime = to
            view_refresh.autoRefresh()
        }

        // Pull-to-refresh and every autoRefresh() call both end up here.
        view_refresh.setOnRefreshListener {
            loadData()
        }

        loadData()
    }

    private fun loadData() {
        sub(netClient.analysePerformanceClean(sTime, eTime)) {
            respData = retData
            data.clear()
            // A null data list becomes empty, so the adapter falls back to its empty layout.
            data.addAll(respData?.data ?: emptyList())
            showData()
            // Called after showData so the spinner stops only once the new list is in place.
            view_refresh.finishRefresh()
        }
    }

    private fun showData() {
        // Drops the seconds for display by re-formatting to minute precision.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        view_time_range_show.text = "$tmpSTime 至 $tmpETime"

        // "%.0f" rounds to a whole number; for example 12.6 shows as 13, and null shows as 0.
        view_clean_count.text = String.format("%.0f", respData?.cleanCount ?: 0.0)
        view_post_total.text = respData?.commission.money

        adapterCreate(R.layout.item_analyse_performance_clean, data) {
            val holder = this
            onHasItem {
                val model = this
                // The first three positions show a medal image, and every later position shows a
                // text rank instead.
                holder.setVisible(com.mxkl.sass.R.id.item_rank_img,
                    listOf(0, 1, 2).contains(holder.layoutPosition))

                when (holder.layoutPosition) {
                    0 -> holder.setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank1)
                    1 -> holder.setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank2)
                    2 -> holder.setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank3)
                }

                holder.setVisible(com.mxkl.sass.R.id.item_rank_txt,
                    !listOf(0, 1, 2).contains(holder.layoutPosition))
                // Ranks below 10 are zero-padded. For example, position 4 gives rank 5 and shows
                // "05", while position 9 gives rank 10 and shows "10".
                holder.setText(
                    com.mxkl.sass.R.id.item_rank_txt,
                    if (holder.layoutPosition + 1 < 10)
                        String.format("%02d", holder.layoutPosition + 1) else
                        (holder.layoutPosition + 1).toString())

                // Backgrounds alternate by row: even positions are white and odd positions use
                // color_FAFAFA.
                holder.setBackgroundResource(
                    R.id.item_rank_clock_root,
                    if (holder.layoutPosition % 2 == 0) R.color.white else R.color.color_FAFAFA
                )

                holder.setText(com.mxkl.sass.R.id.item_name_code, "${model.code.oe1} ${model.name.oe1}")
                holder.setText(R.id.item_clean_count, "清房次数：${String.format("%.0f", model.cleanCount ?: 0.0)}次")
                holder.setText(com.mxkl.sass.R.id.item_post_total, "提成：${model.commission.money}")
            }
        }
            .withRecyclerView(rv_content)
            .withEmptyLayout(R.layout.empty_data_img2)
    }

}
