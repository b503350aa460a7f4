/*
 * Shows a paged member ranking for one of three channels, chosen by the "key_member_channel"
 * intent extra: recharge, consumption or consumption count. onCreate sets up the header, the
 * organization picker, the time range, the filter dialog, the refresh and load-more listeners and
 * the list adapter, then starts the first load. loadData calls the endpoint for the channel with
 * the shared filter state (sTime, eTime, number, selCardType, pageIndex, pageSize, sort). It fills
 * the list and retData, then showData writes the totals.
 */
package com.torvivo.www.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseMemberModel
import com.torvivo.www.net.model.ResCardTypeListModel
import com.torvivo.www.net.model.RetAnalyseMemberModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerCustom
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_analyse_member.*
import kotlinx.coroutines.launch

//会员排行
class AnalyseMemberActivity : BaseActivity(R.layout.activity_analyse_member) {

    /**
     * Card type committed from the filter dialog. When null, the dialog shows "全部类型" and a null id
     * goes into every ranking request.
     */
    var selCardType: ResCardTypeListModel.RetData? = null

    /**
     * Number filter committed from the dialog. When null, the dialog input shows "0" and null is
     * sent with the request.
     */
    var number: String? = null
    private var retData: RetAnalyseMemberModel? = null
    private var sTime: String = ""
    private var eTime: String = ""
    /**
     * Sort value sent with every request. Nothing in this class reassigns it.
     */
    private var sort: Int = 0
    /**
     * 1 means recharge ranking, 2 consumption ranking, and any other value consumption-count
     * ranking. It also picks the auth code, the background and the summary texts.
     */
    var channel = 1

    /**
     * Pages start at 1. A refresh resets the index to 1 and each load-more adds 1 before its
     * request.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * The adapter is built on this list and changes it through setList and addData.
     */
    private var data = mutableListOf<AnalyseMemberModel>()
    private var adapter: BaseQuickAdapter<AnalyseMemberModel, EasyHolder<AnalyseMemberModel>>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a translucent status bar, the action bar is pushed down by the status bar height so
        // it does not sit under the bar.
        StatusBarUtil.shared().translucentStatusBar(this, false)
        val layoutParams = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = layoutParams

        // Falls back to channel 1 when the extra is missing.
        this.channel = this.intent.getIntExtra("key_member_channel", 1)
        baseBackView.onClick {
            onBackPressed()
        }
        // The summary block appears only for channels 1 and 2, because showData writes empty text
        // for the others.
        layout_statistics.visibility = if (arrayOf(1, 2).contains(this.channel)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Prefers the selected organization's name and falls back to the user's. orEmpty shows a
        // blank instead of "null".
        view_org_name.text = (getOrg(this)?.orgName ?: getUser(this).orgName).orEmpty()
        layout_org_name.onClick {
            // Each channel checks a different report permission code before the organization
            // choice is handled by onOrgChecked.
            authReportCheck(this@AnalyseMemberActivity, when (channel) {
                1 -> "APP_YYFX_HY"
                2 -> "APP_YYFX_XFPM"
                else -> "APP_YYFX_XFPC"
            }, true, onOrgChecked(this@AnalyseMemberActivity))
        }
        //时间
        sTime = rank_vip_time_range.fromDateTime
        // The first load uses the range widget's default start and end values.
        eTime = rank_vip_time_range.toDateTime

        // A new range replaces both ends and triggers a refresh, which reloads from page 1.
        rank_vip_time_range.setOnDateTimeRange { sTime, eTime ->
            this.sTime = sTime
            this.eTime = eTime
            view_refresh.autoRefresh()
        }
        rank_vip_channel.onClick { showDialogFilter() }

        layout_bg.setBackgroundResource(
            when (this.channel) {
                2 -> R.mipmap.bg_member_xfpm
                3 -> R.mipmap.bg_member_xfpc
                else -> R.mipmap.bg_member_czpm
            }
        )

        view_refresh.setOnRefreshListener {
            loadData()
        }

        view_refresh.setOnLoadMoreListener {
            loadData(true)
        }

        // The adapter must exist before autoRefresh below, because completeLoad writes into it.
        adapter = adapterCreate<AnalyseMemberModel>(R.layout.item_analyse_member_rank, data) {
            onHasItem {
                rankItemHandler(this@adapterCreate, it, this@AnalyseMemberActivity)
            }
        }.withRecyclerView(rank_vip_rv).withEmptyLayout(R.layout.empty_data_img2)

        // Fires the refresh listener, which performs the first loadData.
        view_refresh.autoRefresh()
    }

    /**
     * The dialog edits only the local sCard and sNum. They reach selCardType and number only
     * through the ensure callback, so cancelling discards them.
     */
    private fun showDialogFilter() {
        pickerCustom(this, R.layout.picker_layout_member_filter) {
            val viewCardType = findDialogView(R.id.view_card_type) as AppCompatTextView
            val viewNum = findDialogView(R.id.view_num) as AppCompatEditText
            viewCardType.text = selCardType?.name ?: "全部类型"
            viewNum.setText(number ?: "0")

            // Starts as null each time the dialog opens, not as the current selCardType.
            var sCard: ResCardTypeListModel.RetData? = null
            var sNum: String? = null

            setClick(intArrayOf(R.id.layout_card_type)) {
                filterCardTypeClick(this@AnalyseMemberActivity, sCard, viewCardType) { sCard = it }
            }
            // The number input is collected in a coroutine on the dialog's scope and keeps sNum
            // updated.
            dialog.dialogScope.launch {
                filterNumInput(viewNum) { sNum = it }
            }
            setClick(intArrayOf(com.mxkl.sass.R.id.view_cancel)) {
                filterCancelClick(this@pickerCustom)
            }
            setClick(intArrayOf(com.mxkl.sass.R.id.view_ensure)) {
                filterEnsureClick(this@pickerCustom, this@AnalyseMemberActivity, sCard, sNum) { it1, it2 ->
                    selCardType = it1
                    number = it2
                }
            }
        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // Both ends are re-parsed from the seconds format and shown without seconds.
        rank_vip_time_range_show.text = "${
            formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        } 至 ${
            formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        }"

        if (isLoadMore) {
            pageIndex += 1
        } else {
            pageIndex = 1
        }
        // Clears any earlier no-more-data state so load-more works again after the list has ended.
        view_refresh.setNoMoreData(false)

        // On load-more, a page shorter than pageSize ends paging; for example, 12 rows when 20 are
        // expected. A refresh replaces the list without that check. When the data is null,
        // load-more ends paging and a refresh just finishes, with the list left unchanged.
        val completeLoad = { result: RetAnalyseMemberModel? ->
            retData = result
            result?.data?.let {
                if (isLoadMore) {
                    adapter?.addData(it)
                    if (it.size < pageSize) {
                        view_refresh.finishLoadMoreWithNoMoreData()
                    } else {
                        view_refresh.finishLoadMore()
                    }
                } else {
                    adapter?.setList(it)
                    view_refresh.finishRefresh()
                }
            } ?: if (isLoadMore) {
                view_refresh.finishLoadMoreWithNoMoreData()
            } else {
                view_refresh.finishRefresh()
            }
        }

        // All three endpoints take the same arguments in the same order.
        when (channel) {
            1 -> sub(
                netClient.analyseMemberRecharge(
                    sTime, eTime,
                    number,
                    selCardType?.id,
                    pageIndex,
                    pageSize,
                    sort
                )
            ) {
                completeLoad(this.retData) //充值排行
                // Runs after completeLoad so that it reads the retData just stored.
                showData()
            }
            2 -> sub(
                netClient.analyseMemberConsume(
                    sTime, eTime,
                    number,
                    selCardType?.id,
                    pageIndex,
                    pageSize,
                    sort
                )
            ) {
                completeLoad(this.retData) //消费排行
                showData()
            }
            else -> sub(
                netClient.analyseMemberFrequency(
                    sTime, eTime,
                    number,
                    selCardType?.id,
                    pageIndex,
                    pageSize,
                    sort
                )
            ) {
                completeLoad(this.retData)//消费次数排行
                showData()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showData() {
        // summary is formatted through getMoney. Channels other than 1 and 2 get empty text.
        view_total.text = when (channel) {
            1 -> "充值合计：${retData?.summary.getMoney()}"
            2 -> "消费合计：${retData?.summary.getMoney()}"
            else -> ""
        }

        view_count.text = when (channel) {
            // Shows 0 when no response has been stored.
            1 -> "充值次数：${retData?.number ?: 0}"
            2 -> "消费次数：${retData?.number ?: 0}"
            else -> ""
        }
    }
}
