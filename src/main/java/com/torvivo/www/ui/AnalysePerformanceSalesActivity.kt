/*
 * Shows a sales-performance ranking: a time-type toggle and a date range feed one request, whose
 * result fills three totals and a ranked list. A change of time type or date range, or passing the
 * auth check on the org card, calls autoRefresh on the SmartRefreshLayout, whose listener runs
 * loadData. loadData stores the response in respData and data, then calls showData. onCreate sets
 * sTime and eTime before its first loadData, since both are lateinit and are read by the request
 * and by showData.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalysePerformanceSalesModel
import com.torvivo.www.net.model.RetAnalysePerformanceSalesModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.AutoScrollTextView
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.viewSelectSingle
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class AnalysePerformanceSalesActivity : BaseActivity(R.layout.activity_analyse_performance_sales) {

    /**
     * The adapter is built over this list, which is cleared and refilled on each response.
     */
    private val data = mutableListOf<AnalysePerformanceSalesModel>()
    private var respData: RetAnalysePerformanceSalesModel? = null

    private lateinit var sTime: String
    private lateinit var eTime: String
    private var timeChannel = 1 // 查询类型 1 创建时间 2 销售时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.shared().translucentStatusBar(this, false)

        // The translucent status bar lets content draw beneath it, so the title bar gets a top
        // margin equal to the status bar height.
        val layoutTitle = findViewById<RelativeLayout>(R.id.layoutActionBar)
        val layoutParams: ViewGroup.MarginLayoutParams = layoutTitle.layoutParams as ViewGroup.MarginLayoutParams ;//取标题栏当前的布局参数
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this);// 设置控件原先位置上的上边距
        layoutTitle.layoutParams = layoutParams //使设置好的布局参数应用到标题栏

        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressed()
        }

        findViewById<AppCompatTextView>(R.id.view_org_name).run {
            val org = getOrg()
            text = org?.orgName ?: user.orgName ?: ""
        }

        findViewById<ShadowLayout>(R.id.layout_org_name).onClick {
            // Once the "APP_YYFX_TX" check passes, the org label is read again from getOrg,
            // falling back to user.orgName, before the list reloads.
            authReportCheck("APP_YYFX_TX", true) {
                this@AnalysePerformanceSalesActivity.findViewById<AppCompatTextView>(R.id.view_org_name).run {
                    val org = getOrg()
                    text = org?.orgName ?: user.orgName ?: ""
                }
                this@AnalysePerformanceSalesActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        // Reads the saved channel from preferences under "key_channel", defaulting to 1 when
        // absent.
        timeChannel = getShp(getMe()).getInt("key_channel", 1)

        // 销售时间，创建时间，区间切换
        findViewById<AppCompatTextView>(R.id.rank_clock_time_sell).isSelected = timeChannel == 2
        findViewById<AppCompatTextView>(R.id.rank_clock_time_create).isSelected = timeChannel == 1
        viewSelectSingle(
            findViewById(R.id.rank_clock_time_create),
            findViewById(R.id.rank_clock_time_sell)
        ) {
            // The callback index plus one gives the channel: the first view (create) maps to 1 and
            // the second (sell) to 2, which matches the isSelected setup above.
            timeChannel = it + 1
            // 重新请求数据
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }
        // 日期筛选选框
        sTime = findViewById<DateTimeRangeDarkView>(R.id.item_time_range).getFromDateTime()
        // The first load uses the picker's current range; later picks overwrite both values
        // together.
        eTime = findViewById<DateTimeRangeDarkView>(R.id.item_time_range).getToDateTime()
        findViewById<DateTimeRangeDarkView>(R.id.item_time_range).setOnDateTimeRange { fromTime, toTime ->
            sTime = fromTime
            eTime = toTime
            // 重新请求数据
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // A null result leaves data empty and passes null totals to getMoney; finishRefresh ends
        // the refresh indicator in both cases.
        val completeLoad: (RetAnalysePerformanceSalesModel?) -> Unit = { result ->
            respData = result
            data.clear()
            data.addAll(result?.data ?: emptyList())
            showData()
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
        // The request sends the current sTime, eTime and timeChannel, so values changed just
        // before an autoRefresh are the ones sent.
        sub(getNetClient().analysePerformanceSales(sTime, eTime, timeChannel)) {
            completeLoad(retData)
        }
    }

    private fun showData() {
        // Both times are parsed as "yyyy-MM-dd HH:mm:ss" and shown without seconds.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<TextView>(R.id.item_time_range_show).text = "%s 至 %s".format(tmpSTime, tmpETime)
        findViewById<AutoScrollTextView>(R.id.item_proj_total).setText(respData?.itemSales.getMoney())
        findViewById<AutoScrollTextView>(R.id.item_shop_total).setText(respData?.productSales.getMoney())
        findViewById<AutoScrollTextView>(R.id.item_post_total).setText(respData?.commission.getMoney())
        // A new adapter is built on every showData call and bound to the shared data list.
        val adapter = adapterCreate<AnalysePerformanceSalesModel>(R.layout.item_analyse_performance_sales, data) {
            onHasItem {
                val item = this
                // Positions 0 to 2 show a medal image and hide the rank text; all other rows do
                // the reverse.
                setVisible(com.mxkl.sass.R.id.item_rank_img, listOf(0, 1, 2).contains(layoutPosition))
                when (layoutPosition) {
                    0->{
                        setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank1)
                    }
                    1->{
                        setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank2)
                    }
                    2->{
                        setImageResource(com.mxkl.sass.R.id.item_rank_img, R.mipmap.ic_performance_rank3)
                    }
                }
                setVisible(com.mxkl.sass.R.id.item_rank_txt, !listOf(0, 1, 2).contains(layoutPosition))
                // Ranks below 10 are zero-padded to two digits: position 4 shows "05", and
                // position 11 shows "12".
                setText(com.mxkl.sass.R.id.item_rank_txt, if (layoutPosition + 1 < 10) "%02d".format(layoutPosition + 1) else (layoutPosition + 1).toString())
                // Rows alternate backgrounds: even positions are white, odd positions use
                // color_FAFAFA.
                setBackgroundResource(R.id.item_rank_clock_root, if (layoutPosition % 2 == 0) R.color.white else R.color.color_FAFAFA)

                // Code and name are each passed through getOe1, then joined with a space.
                setText(com.mxkl.sass.R.id.item_name_code, "%s %s".format(item.code.getOe1(), item.name.getOe1()))
                setText(com.mxkl.sass.R.id.item_proj_total, "项目："+item.itemSales.getMoney())
                setText(com.mxkl.sass.R.id.item_shop_total, "商品：${item.productSales.getMoney()}")
                setText(com.mxkl.sass.R.id.item_post_total, "提成："+item.commission.getMoney())
            }
        }

        // Attaches the adapter to rv_content, with empty_data_img2 as its empty layout.
        adapter.withRecyclerView(findViewById(R.id.rv_content))
            .withEmptyLayout(R.layout.empty_data_img2)
    }
}
