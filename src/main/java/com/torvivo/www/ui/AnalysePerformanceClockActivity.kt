/*
 * Shows a ranked list of per-person point counts and commissions for a date-time range, which can
 * be filtered by a post chosen from a picker. The cate_type extra selects both the endpoint
 * (analysePerformanceClockExtra when it is 2, analysePerformanceClockMain otherwise) and the
 * permission key used by the org picker. Every filter change (org, time type, range or post) calls
 * view_refresh.autoRefresh(), whose listener runs loadData. loadData sends sTime, eTime,
 * timeChannel and postId, stores the reply through completeLoad, and then showData redraws the
 * header totals and rebuilds the adapter. sTime and eTime are lateinit, so they must be set from
 * the range view before loadData first runs.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalysePerformanceClockModel
import com.torvivo.www.net.model.RetAnalysePerformanceClockModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.viewSelectSingle
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_analyse_performanc_clock.*

const val KEY_CATE_TYPE = "cate_type"

class AnalysePerformanceClockActivity : BaseActivity(R.layout.activity_analyse_performanc_clock) {

    /**
     * A fixed "all posts" entry that is always placed first in the picker list. Choosing it is
     * detected by comparing names against MODL_ALL.name.
     */
    val MODL_ALL = PostModel().apply { name = "全部岗位" }


    /**
     * Null until a post is picked, and sent as the post filter on both endpoints.
     */
    private var postId: String? = null

    /**
     * Read from the "cate_type" extra with a default of 1; only the value 2 selects the extra
     * endpoint.
     */
    private var channel = 1//2扩展，其余为主数据
    /**
     * Restored from shared preferences under "key_channel" and changed by the two time toggles.
     */
    private var timeChannel = 1//1对应rank_clock_time_create 2对应rank_clock_time_sell

    /**
     * Reading these before assignment throws UninitializedPropertyAccessException. They are set
     * from rank_clock_time_range in onCreate before the first loadData call.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String
    private var data = mutableListOf<AnalysePerformanceClockModel>()
    private var respData: RetAnalysePerformanceClockModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.shared().translucentStatusBar(this, false)
        // Moves the action bar below the translucent status bar by the status bar height.
        val actionBarParams = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        actionBarParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = actionBarParams

        channel = intent.getIntExtra("cate_type", 1)

        baseBackView.onClick {
            onBackPressed()
        }

        view_org_name.text = getOrg(this)?.orgName ?: getUser(this).orgName ?: ""
        layout_org_name.onClick {
            // The permission key follows channel: 1 uses "APP_YYFX_ZS", and any other value,
            // including 2, uses "APP_YYFX_FXPM".
            authReportCheck(this@AnalysePerformanceClockActivity, if (channel == 1) "APP_YYFX_ZS" else "APP_YYFX_FXPM", true) {
                view_org_name.text = getOrg(this@AnalysePerformanceClockActivity)?.orgName
                    ?: getUser(this@AnalysePerformanceClockActivity).orgName ?: ""
                view_refresh.autoRefresh()
            }
        }
        timeChannel = getShp(getMe()).getInt("key_channel", 1)

        rank_clock_time_sell.isSelected = timeChannel == 2
        rank_clock_time_create.isSelected = timeChannel == 1
        // The zero-based index + 1 gives 1 for rank_clock_time_create and 2 for
        // rank_clock_time_sell.
        viewSelectSingle(rank_clock_time_create, rank_clock_time_sell) {
            timeChannel = it + 1
            view_refresh.autoRefresh()
        }

        sTime = rank_clock_time_range.fromDateTime
        eTime = rank_clock_time_range.toDateTime
        rank_clock_time_range.setOnDateTimeRange { s, e ->
            sTime = s
            eTime = e
            view_refresh.autoRefresh()
        }

        // cp holds the current post choice. The click lambda captures it, so the picker reopens on
        // the last selection.
        var cp = MODL_ALL
        // The post list is requested once, with the org id known at creation time. The channel
        // button gets its click handler only after this reply arrives.
        netClient.postList(intent.getIntExtra("cate_type", 1), getOrg(this)?.orgId).sub {
            rank_clock_channel.text = cp.name
            rank_clock_channel.onClick {
                // The picker list is rebuilt on every click as MODL_ALL followed by retData. If
                // retData is null, only the "all" entry appears.
                pickerList(this@AnalysePerformanceClockActivity as FragmentActivity, "岗位", mutableListOf<PostModel>().apply {
                    add(MODL_ALL)
                    addAll(retData ?: listOf())
                }, cp, null, {
                    it.name.getOe1()
                }) {
                    cp = it
                    rank_clock_channel.text = cp.name
                    postId = cp.id
                    // Picking the "all" entry gives a generic total label; any other post puts its
                    // name in front of the label.
                    view_total_hint.text = if (cp.name == MODL_ALL.name) "类型合计" else "${cp.name}钟数合计"
                    view_refresh.autoRefresh()
                }
            }
        }

        view_refresh.setOnRefreshListener {
            loadData()
        }
        loadData()
    }

    private fun loadData() {

        // Shared by both endpoint branches. It stops the spinner, swaps in the reply (a null data
        // list becomes empty) and redraws.
        val completeLoad: (RetAnalysePerformanceClockModel?) -> Unit = {
            view_refresh.finishRefresh()
            respData = it
            data.clear()
            data.addAll(respData?.data ?: listOf())
            showData()
        }

        if(channel == 2){
            netClient.analysePerformanceClockExtra(sTime, eTime, timeChannel, postId).sub {
                completeLoad(retData)
            }
        } else {
            netClient.analysePerformanceClockMain(sTime, eTime, timeChannel, postId).sub {
                completeLoad(retData)
            }
        }

    }

    private fun showData() {
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))

        rank_clock_time_range_show.text = String.format("%s 至 %s", tmpSTime, tmpETime)
        // The total is shown with two decimals, and null shows as 0.00.
        rank_clock_total_count.text = String.format("%.2f", respData?.totalPoint ?: 0.0)
        rank_clock_total_earn.text = String.format("%s", respData?.commission.getMoney())

        // The empty layout is passed straight to adapterCreate here, so an empty data list shows
        // empty_data_img2.
        adapterCreate<AnalysePerformanceClockModel>(
            R.layout.item_analyse_performance_clock, data, R.layout.empty_data_img2
        ) {
            onHasItem {
                // Medal images are shown only for the first three positions, and all other
                // positions show the text rank.
                setVisible(R.id.view_rank_img, listOf(0, 1, 2).contains(layoutPosition))
                when (layoutPosition) {
                    0 -> setImageResource(R.id.view_rank_img, R.mipmap.ic_performance_rank1)
                    1 -> setImageResource(R.id.view_rank_img, R.mipmap.ic_performance_rank2)
                    2 -> setImageResource(R.id.view_rank_img, R.mipmap.ic_performance_rank3)
                }

                setVisible(R.id.view_rank_txt, !listOf(0, 1, 2).contains(layoutPosition))
                // Ranks below 10 are zero-padded, so position 0 shows "01" and position 9 shows
                // "10".
                setText(
                    R.id.view_rank_txt,
                    if (layoutPosition + 1 < 10) String.format("%02d", layoutPosition + 1) else (layoutPosition + 1).toString()
                )
                setText(R.id.item_rank_clock_code,
                    String.format("%s %s", code.getOe1(), name.getOe1()))

                // Each count is shown with one decimal place; for example, 3.26 shows as "3.3".
                setText(R.id.item_rank_clock_total, String.format("总%.1f", totalPoint))
                setText(R.id.item_rank_clock_lun, String.format("轮%.1f", wheelCount))
                setText(R.id.item_rank_clock_dian, String.format("点%.1f", pointCount))
                setText(R.id.item_rank_clock_jia, String.format("加%.1f", addCount))
                setText(R.id.item_rank_clock_call, String.format("C%.1f", callCount))
                setText(R.id.item_rank_clock_m, String.format("M%.1f", buyCount))

                // Commission is shown with two decimals.
                setText(R.id.item_rank_clock_earn, String.format("提成%.2f", commission))

                // Even positions get a white background and odd positions get color_FAFAFA, giving
                // alternating row colours.
                setBackgroundResource(
                    R.id.item_rank_clock_root,
                    if (layoutPosition % 2 == 0) R.color.white else R.color.color_FAFAFA
                )
            }
        }.withRecyclerView(rank_clock_rv)
    }

}
