/*
 * Shows invite cashback records for a chosen time range, with a summary row at the top of the list
 * and totals in the page header. The date range view supplies the start and end times. Changing
 * the range triggers the pull-to-refresh, whose listener calls loadData. loadData sends two
 * requests: one fills the header totals, the other rebuilds dataList and hands a copy of it to the
 * adapter.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.InviteCashModel
import com.torvivo.www.ui.view.DateTimeRangeRedView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.money
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InviteOurtesyCashFragment : BaseFragment(R.layout.fragment_invite_ourtesy_cash) {

    /**
     * After a successful load, index 0 always holds the item-type-1 summary row, followed by the
     * records.
     */
    private val dataList = mutableListOf<InviteCashModel>()
    /**
     * Must be set before loadData runs, because reading an unset lateinit throws; it is expected
     * in yyyy-MM-dd HH:mm:ss form for the parse in loadData.
     */
    private lateinit var sTime: String
    private lateinit var eTime: String
    private var adapter: BaseQuickAdapter<InviteCashModel, EasyHolder<InviteCashModel>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // item type 1 is the summary header, everything else is a cashback record
        adapter = multiItemAdapterCreate(arrayOf(
            0 to R.layout.item_layout_invite_cash,
            1 to R.layout.header_layout_invite_cash
        ), dataList) {
            // Inside onHasItem the block reads item fields such as itemType directly, so the
            // holder is kept in a local to reach setText.
            val holder = this
            onHasItem {
                when (itemType) {
                    1 -> {
                        holder.setText(R.id.text_cashback_total, total.money)
                        holder.setText(com.mxkl.sass.R.id.text_pending_amount, "¥${pendingAmount.money}")
                        holder.setText(R.id.text_already_amount, "¥${alreadyAmount.money}")
                    }
                    else -> {
                        holder.setText(R.id.text_info, "消费人：${inviteeName.oe}")
                        holder.setText(com.mxkl.sass.R.id.text_card_no, "消费卡号：${inviteeCardNo.oe}")
                        holder.setText(R.id.text_org, "消费门店：${orgName.oe}")
                        holder.setText(R.id.text_time, "消费时间：${cTime.oe}")
                        holder.setText(com.mxkl.sass.R.id.text_comm, "¥${amount.oe}")
                        // Any non-zero withdrawalState counts as withdrawn and gets the red label;
                        // only 0 shows as pending, in green.
                        holder.setText(com.mxkl.sass.R.id.text_state, if (withdrawalState != 0) "已提现" else "待提现")
                        holder.setBackgroundColor(com.mxkl.sass.R.id.text_state, Color.parseColor(if (withdrawalState != 0) "#D0021B" else "#7ED321"))
                    }
                }
            }
        }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_content))


        // The range is read from the picker here, so both times are set before the first loadData
        // call below.
        sTime = requireView().findViewById<DateTimeRangeRedView>(R.id.view_date_time).getFromDateTime()
        eTime = requireView().findViewById<DateTimeRangeRedView>(R.id.view_date_time).getToDateTime()

        // autoRefresh fires the refresh listener, which reloads the list with the new range.
        requireView().findViewById<DateTimeRangeRedView>(R.id.view_date_time).setOnDateTimeRange { from, to ->
            sTime = from
            eTime = to
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }

        loadData()

        // Opens InviteOurtesyCustomerActivity.
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_customer).onClick {
            jump(InviteOurtesyCustomerActivity::class.java)
        }
    }

    private fun loadData() {

        // This request does not use sTime or eTime, and no order is enforced between it and the
        // list request.
        sub(netClient.getInviteCashSummary()) {
            requireView().findViewById<AppCompatTextView>(R.id.text_pending_amount).text = retData?.pendingAmount.money
            requireView().findViewById<AppCompatTextView>(R.id.text_total_amount).text = "¥${retData?.alreadyAmount.money}"
            // %.0f rounds to a whole number, so 12.6 shows as 13.
            requireView().findViewById<AppCompatTextView>(R.id.text_customer_count).text = String.format("%.0f", retData?.total.oe)
        }

        // Drops the seconds for display, so a time of 08:30:00 shows as 08:30.
        val tmpStime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpEtime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))

        requireView().findViewById<AppCompatTextView>(R.id.text_time_range).text = "$tmpStime 至 $tmpEtime"

        sub(netClient.getInviteCashCommList(sTime, eTime)) {
            // On failure only the spinner is stopped, and the list keeps its previous rows.
            if (!isSuccess()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                return@sub
            }
            dataList.clear()
            // the summary row always leads the list, even when the server sends none
            retData?.summary?.also {
                it.itemType = 1
                dataList.add(it)
            } ?: dataList.add(InviteCashModel().apply {
                itemType = 1
            })
            // Records follow the summary row; if items is null, no records are added.
            dataList.addAll(retData?.items ?: emptyList())

            adapter?.withEmptyLayout(R.layout.empty_data_img2)

            // The adapter gets its own copy, so later clear calls on dataList don't change what it
            // is showing.
            adapter?.setNewInstance(mutableListOf<InviteCashModel>().apply {
                addAll(dataList)
            })

            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }
}
