/*
 * Shows a commission report for a chosen time range: a header card with totals and a list with one
 * row per day. The start and end come from the date-time range view and are kept in sTime and
 * eTime. Changing the range triggers a pull-to-refresh, and the refresh listener calls loadData.
 * loadData fetches the report, builds headerDayModel from the summary and the daily rows, then
 * calls showData. showData binds the list and the header and opens CommissionDetailActivity for a
 * tapped day or for the header card.
 */
package com.torvivo.www.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionDayModel
import com.torvivo.www.net.model.CommissionDetailModel
import com.torvivo.www.net.model.CommissionModel
import com.torvivo.www.net.model.CommissionSummaryModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.CommissionDetailActivity
import com.torvivo.www.ui.CommissionRankingActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.add
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getMoney1
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOnePoint
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withHeaderLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.workTimeEnd
import com.torvivo.www.utils.workTimeStart
import kotlinx.android.synthetic.main.fragment_commission.*
import com.mxkl.sass.R as SassR

class CommissionFragment : BaseFragment(R.layout.fragment_commission) {

    /**
     * Daily rows shown by the list adapter; loadData clears and refills it after each response.
     */
    private val data = mutableListOf<CommissionDayModel>()
    /**
     * Summary from the latest response; the header layout in showData reads its figures from here.
     */
    private var summary: CommissionSummaryModel? = null
    /**
     * Aggregate row passed to the detail screen when the header is tapped; loadData rebuilds it on
     * each load.
     */
    var headerDayModel: CommissionDayModel? = null
    /**
     * Range bounds, parsed elsewhere in the file with the pattern "yyyy-MM-dd HH:mm:ss"; they are
     * also forwarded to the ranking and detail screens.
     */
    var sTime: String? = null
    var eTime: String? = null
    /**
     * Channel sent with the list request; loadData re-reads it from shared preferences before
     * every request.
     */
    private var timeChannel = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // Only for a tech user: the ranking entry is made visible and the date bar is pushed
            // down by the status bar height. Other users keep the layout's own visibility and
            // margin.
            if (getUser(this@CommissionFragment)?.isTech.getOe()) {
                view_rank.visibility = View.VISIBLE
                val layoutParams = view_date_time.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(it)
                view_date_time.layoutParams = layoutParams
            }
        }
        view_rank.onClick {
            Bundle().let {
                it.putString("sTime", sTime)
                it.putString("eTime", eTime)
                jump(CommissionRankingActivity::class.java, it)
            }
        }

        // Seed the range from the view's initial values so the first loadData has bounds before
        // the user picks any.
        sTime = view_date_time.fromDateTime
        eTime = view_date_time.toDateTime

        // A new range is stored first and then autoRefresh is called, so the refresh listener
        // below loads with the new bounds.
        view_date_time.setOnDateTimeRange { from, to ->
            sTime = from
            eTime = to
            view_refresh.autoRefresh()
        }
        view_refresh.setOnRefreshListener {
            loadData()
        }
        // First load runs directly, without the refresh animation.
        loadData()
    }

    private fun loadData() {
        // The preference key depends on the tech flag, so tech and non-tech users keep separate
        // channel settings; 1 is used when no value is saved.
        timeChannel = getShp(me).getInt(if (getUser(this)?.isTech.getOe()) "key_channel_tech" else "key_channel", 1)
        // Response handler: builds headerDayModel, adds the daily figures into it, writes card
        // counts into summary, refills data, then renders. summary and headerDayModel must be set
        // before showData runs, because the header reads them.
        val completeLoad: (CommissionModel?) -> Unit = { result ->
            summary = result?.summary
            headerDayModel = CommissionDayModel().let {
                // Label text is the two range bounds reformatted to dates only.
                it.day = "${formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sTime))} 至 ${formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", eTime))}"
                it.comm = summary?.comm.getOe()
                it.other = CommissionDetailModel().also {
                    // Starting value for "other" commission is total plus point; the daily loop
                    // later adds each day's other.comm. Example: total 10, point 5, days with 2
                    // and 3 gives 20.
                    it.comm = summary?.total?.comm.getOe() + summary?.point?.comm.getOe()
                    it.total = summary?.total?.comm
                    it.point = summary?.point?.comm
                }
                // Card figures are copied from the summary only and are not summed from the daily
                // rows.
                it.sellingCard = CommissionDetailModel().also {
                    it.comm = summary?.sellingCard?.comm
                    it.turnover = summary?.sellingCard?.turnover
                    it.income = summary?.sellingCard?.income
                    it.items = mutableListOf()
                    // apply changes the summary's own card objects, so the cardType values 1, 2
                    // and 3 also appear on summary.sellingCards entries.
                    summary?.sellingCards?.stored?.let { stored -> it.items?.add(stored.apply { cardType = 1 }) }
                    summary?.sellingCards?.equity?.let { equity -> it.items?.add(equity.apply { cardType = 2 }) }
                    summary?.sellingCards?.ticket?.let { ticket -> it.items?.add(ticket.apply { cardType = 3 }) }
                }
                // sales and upClock start empty. Their numbers begin as null and become sums in
                // the loop, because each addition treats null as 0.0.
                it.sales = CommissionDetailModel().also {
                    it.items = mutableListOf()
                }
                it.upClock = CommissionDetailModel().also {
                    it.main = CommissionDetailModel()
                    it.extra = CommissionDetailModel()
                    it.items = mutableListOf()
                }
                it
            }
            // Add every day's figures onto the header row totals
            result?.days?.forEach {
                // Every field adds a null day value as 0.0. Example: header sales.turnover null,
                // days with 30.0 and null, gives 30.0.
                headerDayModel?.other?.comm = (headerDayModel?.other?.comm ?: 0.0) + (it.other?.comm ?: 0.0)
                headerDayModel?.other?.cleanComm = (headerDayModel?.other?.cleanComm ?: 0.0) + (it.other?.cleanComm ?: 0.0)
                headerDayModel?.other?.shareComm = (headerDayModel?.other?.shareComm ?: 0.0) + (it.other?.shareComm ?: 0.0)
                headerDayModel?.sales?.comm = (headerDayModel?.sales?.comm ?: 0.0) + (it.sales?.comm ?: 0.0)
                headerDayModel?.sales?.turnover = (headerDayModel?.sales?.turnover ?: 0.0) + (it.sales?.turnover ?: 0.0)
                headerDayModel?.sales?.income = (headerDayModel?.sales?.income ?: 0.0) + (it.sales?.income ?: 0.0)
                // Daily item lists are appended in day order, so the header collects every day's
                // sales and upClock items.
                headerDayModel?.sales?.items?.addAll(it.sales?.items.orEmpty())
                headerDayModel?.upClock?.comm = (headerDayModel?.upClock?.comm ?: 0.0) + (it.upClock?.comm ?: 0.0)
                headerDayModel?.upClock?.turnover = (headerDayModel?.upClock?.turnover ?: 0.0) + (it.upClock?.turnover ?: 0.0)
                headerDayModel?.upClock?.income = (headerDayModel?.upClock?.income ?: 0.0) + (it.upClock?.income ?: 0.0)
                // main and extra are always created above, so these also blocks always run and add
                // up wheel, point, call, add and buy.
                headerDayModel?.upClock?.main?.also { upClock ->
                    upClock.wheel = (upClock.wheel ?: 0.0) + (it.upClock?.main?.wheel ?: 0.0)
                    upClock.point = (upClock.point ?: 0.0) + (it.upClock?.main?.point ?: 0.0)
                    upClock.call = (upClock.call ?: 0.0) + (it.upClock?.main?.call ?: 0.0)
                    upClock.add = (upClock.add ?: 0.0) + (it.upClock?.main?.add ?: 0.0)
                    upClock.buy = (upClock.buy ?: 0.0) + (it.upClock?.main?.buy ?: 0.0)
                }
                headerDayModel?.upClock?.extra?.also { upClock ->
                    upClock.wheel = (upClock.wheel ?: 0.0) + (it.upClock?.extra?.wheel ?: 0.0)
                    upClock.point = (upClock.point ?: 0.0) + (it.upClock?.extra?.point ?: 0.0)
                    upClock.call = (upClock.call ?: 0.0) + (it.upClock?.extra?.call ?: 0.0)
                    upClock.add = (upClock.add ?: 0.0) + (it.upClock?.extra?.add ?: 0.0)
                    upClock.buy = (upClock.buy ?: 0.0) + (it.upClock?.extra?.buy ?: 0.0)
                }
                headerDayModel?.upClock?.items?.addAll(it.upClock?.items.orEmpty())
            }
            summary?.sellingCard?.openNum = headerDayModel?.sellingCard?.items?.fold(0.0) {
                acc, sellingCard ->
                acc.add(sellingCard.openNum.getOe())
            }
            summary?.sellingCard?.rechargeNum = headerDayModel?.sellingCard?.items?.fold(0.0) {
                acc, sellingCard ->
                acc.add(sellingCard.rechargeNum.getOe())
            }
            data.clear()
            data.addAll(result?.days.orEmpty())
            showData()
            view_refresh.finishRefresh()
        }
        // completeLoad runs with retData from the request's callback, so the list and header only
        // update when the request completes.
        sub(getNetClient().getCommissionList(sTime, eTime, timeChannel)) {
            completeLoad(retData)
        }
    }

    private fun showData() {
        // Range shown to the minute, while the header label built in loadData uses dates only.
        val startDate = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val endDate = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        view_time_range.text = String.format("%s 至 %s", startDate, endDate)
        // A new adapter is created on every call, bound to the same data list. Empty data shows
        // the empty image layout.
        adapterCreate(R.layout.item_commission, data, R.layout.empty_data_img2) {
            val holder = this
            onHasItem {
                holder.setText(R.id.item_day, day.getOe())
                // The clock section in each row is hidden unless the user is a tech.
                holder.setGone(R.id.layout_clock, !getUser(this@CommissionFragment)?.isTech.getOe())
                holder.setText(SassR.id.item_total_commission, "当日提成合计：${comm.getMoney()}")
                holder.setText(SassR.id.item_clock_performance, upClock?.turnover.getMoney1())
                holder.setText(SassR.id.item_sales_performance, sales?.turnover.getMoney1())
                holder.setText(SassR.id.item_card_performance, sellingCard?.turnover.getMoney1())
                holder.setText(SassR.id.item_other_performance, other?.turnover.getMoney1())
                holder.setText(SassR.id.item_clock_disc, upClock?.income.getMoney1())
                holder.setText(SassR.id.item_sales_disc, sales?.income.getMoney1())
                // Card discount has no per-day value, so a fixed placeholder is shown.
                holder.setText(SassR.id.item_card_disc, "--")
                holder.setText(SassR.id.item_other_disc, other?.income.getMoney1())
                holder.setText(SassR.id.item_clock_commission, upClock?.comm.getMoney1())
                holder.setText(SassR.id.item_sales_commission, sales?.comm.getMoney1())
                holder.setText(SassR.id.item_card_commission, sellingCard?.comm.getMoney1())
                holder.setText(SassR.id.item_other_commission, other?.comm.getMoney1())
            }
            // The detail screen for a day gets that day's row. Its bounds come from workTimeStart
            // and workTimeEnd applied to the day string, not from sTime and eTime.
            holder.onItemClick {
                val intent = Intent(me, CommissionDetailActivity::class.java)
                intent.putExtra("itemData", item)
                intent.putExtra("sTime", holder.context.workTimeStart(item.day.getOe()))
                intent.putExtra("eTime", holder.context.workTimeEnd(item.day.getOe()))
                startActivity(intent)
            }
        }.withRecyclerView(rv_content).withHeaderLayout(R.layout.header_commission_new) { val view: View = this
            view.findViewById<AppCompatTextView>(SassR.id.item_total_commission).text = "总提成：${summary?.comm.getMoney()}"
            view.findViewById<View>(R.id.layout_clock).visibility = if (getUser(this@CommissionFragment)?.isTech.getOe()) View.VISIBLE else View.GONE
            view.findViewById<AppCompatTextView>(R.id.item_clock_main).text = "主项 轮${summary?.upClock?.main?.wheel.getOnePoint()} 点${summary?.upClock?.main?.point.getOnePoint()} 加${summary?.upClock?.main?.add.getOnePoint()} C${summary?.upClock?.main?.call.getOnePoint()} M${summary?.upClock?.main?.buy.getOnePoint()}"
            view.findViewById<AppCompatTextView>(R.id.item_clock_ext).text = "附项 轮${summary?.upClock?.extra?.wheel.getOnePoint()} 点${summary?.upClock?.extra?.point.getOnePoint()} 加${summary?.upClock?.extra?.add.getOnePoint()} C${summary?.upClock?.extra?.call.getOnePoint()} M${summary?.upClock?.extra?.buy.getOnePoint()}"
            view.findViewById<AppCompatTextView>(SassR.id.item_clock_performance).text = "上钟业绩${summary?.upClock?.turnover.getMoney()}"
            view.findViewById<AppCompatTextView>(SassR.id.item_clock_disc).text = "折后业绩${summary?.upClock?.income.getMoney()}"
            view.findViewById<AppCompatTextView>(SassR.id.item_clock_commission).text = "¥${summary?.upClock?.comm.getMoney()}"

            view.findViewById<AppCompatTextView>(SassR.id.item_sales_performance).text = "推销业绩${summary?.sales?.turnover.getMoney()}"
            view.findViewById<AppCompatTextView>(SassR.id.item_sales_disc).text = "折后业绩${summary?.sales?.income.getMoney()}"
            view.findViewById<AppCompatTextView>(SassR.id.item_sales_commission).text = "¥${summary?.sales?.comm.getMoney()}"

            // Card performance and commission are summed from whichever of stored, equity and
            // ticket are present. Example: turnovers 100 and 50, with ticket missing, gives 150.
            val sellingCards = mutableListOf<CommissionDetailModel>()
            summary?.sellingCards?.stored?.let { sellingCards.add(it) }
            summary?.sellingCards?.equity?.let { sellingCards.add(it) }
            summary?.sellingCards?.ticket?.let { sellingCards.add(it) }
            view.findViewById<AppCompatTextView>(SassR.id.item_card_performance).text = "售卡业绩${sellingCards.fold(0.0) { acc, sellingCard -> acc.add(sellingCard.turnover.getOe())}.getMoney()}"
            view.findViewById<AppCompatTextView>(SassR.id.item_card_num).text = "新开${summary?.sellingCard?.openNum.getZeroPoint()}张 / 续充${summary?.sellingCard?.rechargeNum.getZeroPoint()}张"
            view.findViewById<AppCompatTextView>(SassR.id.item_card_commission).text = "¥${sellingCards.fold(0.0) { acc, sellingCard -> acc.add(sellingCard.comm.getOe())}.getMoney()}"

            view.findViewById<AppCompatTextView>(R.id.item_other_clean_comm).text = "清房提成${summary?.other?.cleanComm.getMoney()}"
            view.findViewById<AppCompatTextView>(R.id.item_other_share_comm).text = "分摊提成${summary?.other?.shareComm.getMoney()}"

            // The clock detail block follows the same tech-only rule as the clock section.
            view.findViewById<View>(R.id.layout_clock_info).visibility = if (getUser(this@CommissionFragment)?.isTech.getOe()) View.VISIBLE else View.GONE

            view.findViewById<AppCompatTextView>(R.id.item_other_total_comm).text = "¥${summary?.total?.comm.getMoney()}"
            view.findViewById<AppCompatTextView>(R.id.item_other_point_comm).text = "¥${summary?.point?.comm.getMoney()}"
            // Header "other" commission here is share plus clean from the summary. It differs from
            // headerDayModel.other.comm, which is built from total, point and the daily values.
            view.findViewById<AppCompatTextView>(SassR.id.item_other_commission).text = "¥${((summary?.other?.shareComm ?: 0.0) + (summary?.other?.cleanComm ?: 0.0)).getMoney()}"
            // Header tap sends from=1 and the full selected range, so the detail screen can tell
            // this apart from a single-day tap.
            view.onClick {
                val intent = Intent(me, CommissionDetailActivity::class.java)
                intent.putExtra("from", 1)
                intent.putExtra("itemData", headerDayModel)
                intent.putExtra("sTime", sTime)
                intent.putExtra("eTime", eTime)
                startActivity(intent)
            }
        }
    }

}
