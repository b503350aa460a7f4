/*
 * Shows a ranking of employee commission figures with a collapsible summary header, filtered by
 * organization, post, time channel and a date range. onCreate wires up each filter, and every
 * filter change calls view_refresh.autoRefresh(); the refresh listener then calls loadData.
 * loadData queries analysePerformanceSalary with the shared fields postId, timeChannel, sTime and
 * eTime, and stores the response in retData and data. showData then rebuilds the list adapter and
 * header from those two fields. loadPostList fetches the posts for the current organization and
 * clears postId, so switching organization also drops the post filter.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalysePerformanceSalaryModel
import com.torvivo.www.net.model.RetAnalysePerformanceSalaryModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getMoney1
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.viewSelectSingle
import com.torvivo.www.utils.withHeaderLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_analyse_performance_salary.*

class SalaryListActivity : BaseActivity(R.layout.activity_analyse_performance_salary) {

    // Null after every post-list load, empty string after picking the all-posts entry, otherwise
    // the chosen post's id; passed unchanged to analysePerformanceSalary.
    var postId: String? = null
    // Synthetic first entry of the post picker. It is recognized by comparing names, not by
    // identity, so a real post with the same name would also be treated as all posts.
    val MODL_ALL = PostModel().apply {
        name = "全部岗位"
    }
    // Either 1 or 2: the index of the selected time toggle plus one, restored from the key_channel
    // preference with a default of 1.
    private var timeChannel = 1
    // Range strings from salary_date_time; showData parses them with the pattern yyyy-MM-dd
    // HH:mm:ss.
    private var sTime: String? = null
    private var eTime: String? = null

    // Rows of the ranking; cleared and refilled in place on each load and handed to the adapter in
    // showData.
    private var data = mutableListOf<AnalysePerformanceSalaryModel>()
    // Last response; the header reads its summary, and every summary value falls back through
    // getMoney when it is null.
    private var retData: RetAnalysePerformanceSalaryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 添加沉浸式标题栏
        val lp = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the action bar down by the status bar height so it is not drawn under the status
        // bar.
        lp.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = lp

        baseBackView.onClick {
            onBackPressed()
        }

        // 初始化机构信息
        view_org_name.text = getOrg(this@SalaryListActivity)?.orgName ?: getUser(
            this@SalaryListActivity
        ).orgName ?: ""
        // The organization switch and the reload below run only in the callback that
        // authReportCheck invokes for this permission code.
        layout_org_name.onClick {
            authReportCheck(this@SalaryListActivity, "APP_YYFX_JSXZ", true) {
                // 切换机构后，更新view_org_name并刷新数据
                view_org_name.text = getOrg(this@SalaryListActivity)?.orgName ?: getUser(
                    this@SalaryListActivity
                ).orgName ?: ""
                // loadPostList sets postId to null before its request is sent, so the refresh
                // started on the next line already queries all posts for the new organization.
                loadPostList()
                view_refresh.autoRefresh()
            }
        }

        // The toggles are selected to match the restored channel; viewSelectSingle reports index 0
        // for the create toggle and 1 for the sell toggle, so create gives channel 1 and sell
        // gives 2.
        timeChannel = me.getShp().getInt("key_channel", 1)
        rank_clock_time_sell.isSelected = timeChannel == 2
        rank_clock_time_create.isSelected = timeChannel == 1
        arrayOf<View>(rank_clock_time_create, rank_clock_time_sell).viewSelectSingle {
            timeChannel = it + 1
            view_refresh.autoRefresh()
        }

        // 初始化岗位信息
        loadPostList()

        // 初始化时间选择器
        sTime = salary_date_time.getFromDateTime()
        // Read before the first loadData, so the first request uses the picker's default range.
        eTime = salary_date_time.getToDateTime()
        salary_date_time.setOnDateTimeRange { start, end ->
            sTime = start
            eTime = end
            view_refresh.autoRefresh()
        }

        // 刷新加载数据
        view_refresh.setOnRefreshListener {
            loadData()
        }
        // First load without the pull animation; it runs alongside the post-list request rather
        // than after it.
        loadData()
    }

    // 加载岗位信息
    private fun loadPostList() {
        // Current picker selection, captured by the click closure below; reset to the all-posts
        // entry on each call so the label and picker agree after a reload.
        var cp = MODL_ALL
        postId = null
        // The post list is fetched for the org current when the screen is created and again after
        // each org switch.
        sub(getNetClient().getAllPostList(orgId = getOrg(this)?.orgId)) {
            // 默认选中第一个岗位
            salary_post.text = cp.name
            // The click listener is replaced each time a post list arrives, so the picker offers
            // the latest organization's posts, prefixed with the all-posts entry, or only that
            // entry if the list is null.
            salary_post.onClick {
                pickerList(
                    this@SalaryListActivity,
                    "岗位",
                    listOf(MODL_ALL) + (this@sub.retData ?: listOf()),
                    cp,
                    null,
                    { it.name.getOe1() },
                    {
                        cp = it
                        salary_post.text = it.name
                        // A real post with a null id throws here.
                        postId = if (MODL_ALL.name == it.name) "" else it.id!!
                        // Overwrites the label set two lines above; formatting with "%s" yields
                        // the name unchanged.
                        salary_post.text =
                            if (MODL_ALL.name == it.name) "全部岗位" else "%s".format(
                                it.name
                            )
                        view_refresh.autoRefresh()
                    }
                )
            }
        }
    }

    // 加载数据
    private fun loadData() {

        // Replaces the rows in place, rebuilds the views, then stops the refresh indicator; a null
        // response leaves an empty list, which shows the empty layout.
        val completeLoad = { ret: RetAnalysePerformanceSalaryModel? ->
            retData = ret
            data.clear()
            data.addAll(ret?.data ?: listOf())
            showData()
            view_refresh.finishRefresh()
        }

        sub(
            getNetClient().analysePerformanceSalary(
                sTime,
                eTime,
                timeChannel,
                postId
            )
        ) {
            // retData here is the response carried by the receiver of sub's block, not the
            // activity field.
            completeLoad(this.retData)
        }
    }

    // Creates a new adapter and header on every load instead of updating the existing ones.
    private fun showData() {
        // These locals shadow the fields and reformat the stored range to drop the seconds, for
        // the range label only.
        val sTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", this.sTime))
        val eTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", this.eTime))
        salary_time.text = "%s 至 %s".format(sTime, eTime)
        adapterCreate(
            R.layout.item_analyse_performance_salary,
            data,
            emptyLayout = R.layout.empty_data_img2
        ) {
            onHasItem {
                // The header takes position 0, so the first data row is at position 1. Rows 1 to 3
                // show a medal image; later rows show their rank as text.
                setVisible(R.id.item_rank_img, setOf(1, 2, 3).contains(layoutPosition))
                when (layoutPosition) {
                    1 -> setImageResource(R.id.item_rank_img, R.mipmap.ic_performance_rank1)
                    2 -> setImageResource(R.id.item_rank_img, R.mipmap.ic_performance_rank2)
                    3 -> setImageResource(R.id.item_rank_img, R.mipmap.ic_performance_rank3)
                }
                setVisible(R.id.item_rank_txt, !setOf(1, 2, 3).contains(layoutPosition))
                // Ranks below 10 are zero-padded: position 7 shows "07", while position 12 shows
                // "12".
                setText(
                    R.id.item_rank_txt,
                    if (layoutPosition < 10) "%02d".format(layoutPosition) else "$layoutPosition"
                )
                // item.code item.name
                setText(R.id.item_name_code, "%s %s".format(code.getOe1(), name.getOe1()))
                // getOe1 is applied to every text field, so null values from the row model still
                // pass through it.
                setText(R.id.item_post, potName.getOe1())
                // "提成合计：¥200,510.00"
                setText(R.id.item_total_commission, "提成合计：${totalCommission.getMoney()}")
                setText(R.id.item_clock_performance, upClockAmount.getMoney1())
                setText(R.id.item_sales_performance, salesAmount.getMoney1())
                setText(R.id.item_card_performance, sellingCardAmount.getMoney1())
                setText(R.id.item_other_performance, otherAmount.getMoney1())
                setText(R.id.item_clock_disc, upClofkAfterDisAmount.getMoney1())
                setText(R.id.item_sales_disc, salesAfterDisAmount.getMoney1())
                // 服卡折后固定显示 --
                setText(R.id.item_card_disc, "--")
                setText(R.id.item_other_disc, otherAfterDisAmount.getMoney1())
                setText(R.id.item_clock_commission, upClockCommission.getMoney1())
                setText(R.id.item_sales_commission, salesCommission.getMoney1())
                setText(R.id.item_card_commission, sellingCardCommission.getMoney1())
                setText(R.id.item_other_commission, otherCommission.getMoney1())
            }
            onItemClick {
                // The index extra is the adapter position, which starts at 1 because of the
                // header, and the clicked row is passed as itemData.
                startActivity(Intent(me, AnalysePerformanceSalaryDetailActivity::class.java)
                    .putExtra("index", this@adapterCreate.layoutPosition)
                    .putExtra("itemData", item)
                )
            }
        }.run {
            // Attaches the adapter to salary_rv first; the header is then added to that same
            // adapter.
            withRecyclerView(salary_rv)
        }.withHeaderLayout(R.layout.header_analyse_performance) {
            // 获取header view
            val headerView = this
            // The summary content below layout_header can be collapsed; tapping the header toggles
            // it.
            val layoutHeader = headerView.findViewById<View>(R.id.layout_header)
            val layoutContent = headerView.findViewById<View>(R.id.layout_content)
            headerView.findViewById<AppCompatTextView>(R.id.view_total_commission).text =
                retData?.summary?.totalCommission.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_clock_amount).text =
                retData?.summary?.upClockAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_clock_disc).text =
                retData?.summary?.upClofkAfterDisAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_clock_commission).text =
                retData?.summary?.upClockCommission.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_sales_amount).text =
                retData?.summary?.salesAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_sales_disc).text =
                retData?.summary?.salesAfterDisAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_sales_commission).text =
                retData?.summary?.salesCommission.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_card_amount).text =
                retData?.summary?.sellingCardAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_card_disc).text =
                retData?.summary?.sellingCardAfterDisAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_card_disc).text =
                retData?.summary?.sellingCardAfterDisAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_card_commission).text =
                retData?.summary?.sellingCardCommission.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_other_amount).text =
                retData?.summary?.otherAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_other_disc).text =
                retData?.summary?.otherAfterDisAmount.getMoney()
            headerView.findViewById<AppCompatTextView>(R.id.view_other_commission).text =
                retData?.summary?.otherCommission.getMoney()
            // Toggles between VISIBLE and GONE, so a collapsed section takes no space in the
            // header.
            layoutHeader.onClick {
                // 如果content展开，就收起来，否则展开
                layoutContent.visibility =
                    if (layoutContent.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
