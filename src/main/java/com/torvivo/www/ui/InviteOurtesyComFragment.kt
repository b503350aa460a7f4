/*
 * Shows invite commission records for a chosen date-time range, with a commission total and a
 * record count above the list. onViewCreated builds the list adapter over dataList and takes the
 * starting range from the range picker. It makes a range change trigger the pull-to-refresh, whose
 * listener calls loadData, and then loads once. loadData shows the range, requests records for
 * sTime and eTime, and on success replaces the summary and the items. The refresh is finished
 * after the response in both the success and the failure case.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.InviteCommModel
import com.torvivo.www.ui.model.InviteCommSummaryModel
import com.torvivo.www.ui.view.DateTimeRangeRedView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InviteOurtesyComFragment : BaseFragment(R.layout.fragment_invite_ourtesy_com) {

    /**
     * Set once in onViewCreated before the first loadData call, so the safe calls in loadData find
     * it set.
     */
    private var adapter: BaseQuickAdapter<InviteCommModel, EasyHolder<InviteCommModel>>? = null
    /**
     * Both bounds are read by loadData in "yyyy-MM-dd HH:mm:ss" form; they are shown reformatted
     * but sent to the request unchanged.
     */
    private var eTime: String? = null
    private var sTime: String? = null
    private var summaryModel : InviteCommSummaryModel? = null

    /**
     * Holds the latest successful result; it is cleared and refilled on each successful load.
     */
    private var dataList = mutableListOf<InviteCommModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = adapterCreate<InviteCommModel>(R.layout.item_layout_invite_comm, dataList){
            onHasItem {
                setText(com.mxkl.sass.R.id.text_name, getOe(activityName))
                setText(R.id.text_info, "被邀请人：${getOe(inviteeName)} ${getOe(inviteePhone)}")
                setText(R.id.text_card, "卡号：${getOe(inviteeCardNo)}")
                setText(R.id.text_price, "活动售价：¥${getMoney(activityPrice)}")
                setText(com.mxkl.sass.R.id.text_time, "充值时间：${getOe(cTime)}")
                setText(com.mxkl.sass.R.id.text_comm, "¥${getMoney(amount)}")
            }
        }.withRecyclerView(requireView().findViewById(R.id.rv_content))

        // Seeded from the picker's current range so the first loadData call already has both
        // bounds.
        sTime = requireView().findViewById<DateTimeRangeRedView>(R.id.view_date_time).fromDateTime
        eTime = requireView().findViewById<DateTimeRangeRedView>(R.id.view_date_time).toDateTime

        requireView().findViewById<DateTimeRangeRedView>(R.id.view_date_time).setOnDateTimeRange { startTimeParam, endTimeParam ->
            sTime = startTimeParam
            eTime = endTimeParam

            // Goes through autoRefresh rather than calling loadData directly, so the refresh
            // listener does the load and the spinner is shown.
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }

        loadData()
    }

    private fun initView(){
        // With no summary yet, null is passed to getMoney and getOe.
        requireView().findViewById<AppCompatTextView>(R.id.text_comm).text = ("提成合计：¥${getMoney(summaryModel?.amount)}")
        requireView().findViewById<AppCompatTextView>(R.id.text_count).text = ("数量：${getOe(summaryModel?.total)}")
    }

    private fun loadData(){
        // Drops the seconds for display only; the request below still uses the raw values.
        val outSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val outETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))

        requireView().findViewById<AppCompatTextView>(R.id.text_time_range).text =  "$outSTime 至 $outETime"

        sub(netClient.getInviteCommList(sTime, eTime)){
            if (isSuccess()){
                dataList.clear()
                summaryModel = retData?.summary
                initView()
                dataList.addAll(retData?.items ?: emptyList())
                adapter?.withEmptyLayout(R.layout.empty_data_img2)
                // The adapter gets its own copy, so the next clear of dataList does not empty the
                // shown list.
                adapter?.setNewInstance(mutableListOf<InviteCommModel>().also { list -> list.addAll(dataList) })
            }else{
                showToast(msg ?: "网络波动，请稍后重试")
            }
            // Stops the refresh spinner after a failure as well as after a success.
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

}
