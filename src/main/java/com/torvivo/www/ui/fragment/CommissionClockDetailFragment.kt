/*
 * Lists rotation-clock commission records for the time range and clock type given to newInstance.
 * When the host is CommissionClockDetailActivity, it also writes the range and totals into that
 * activity's text views. onCreate turns the arguments into fields. onViewCreated then shows the
 * range, wires pull-to-refresh and calls loadData, which stores the response in retData and data
 * before calling showData.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionClockDetailModel
import com.torvivo.www.net.model.RetCommissionDetailModel
import com.torvivo.www.ui.CommissionClockDetailActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.shp
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 轮钟提成明细
 */
class CommissionClockDetailFragment : BaseFragment(R.layout.fragment_commission_tab_detail) {
    /**
     * Backing list for the adapter, cleared and refilled in place on each load so showData lists
     * the latest response.
     */
    private val data = mutableListOf<CommissionClockDetailModel>()
    private var sTime: String? = null
    private var eTime: String? = null
    /**
     * Sent to the server as a filter; newInstance defaults it to 0 when the caller gives none.
     */
    private var clockType = 0
    private var retData: RetCommissionDetailModel? = null
    /**
     * Overwritten from shared preferences at the start of every load, so a changed setting applies
     * on the next refresh.
     */
    private var timeChannel = 1

    companion object {
        fun newInstance(sTime: String?, eTime: String?, clockType: Int = 0) = CommissionClockDetailFragment().apply {
            arguments = Bundle().apply {
                putString("sTime", sTime)
                putString("eTime", eTime)
                putInt("clockType", clockType)
            }
        }
    }

    /**
     * Arguments must be unpacked here, before onViewCreated shows the range and loadData sends it.
     * Absent arguments leave both times null and clockType 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sTime = it.getString("sTime")
            eTime = it.getString("eTime")
            clockType = it.getInt("clockType")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? CommissionClockDetailActivity)?.findViewById<AppCompatTextView>(com.mxkl.sass.R.id.view_time_range)?.text = "$sTime - $eTime"
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener { loadData() }
        loadData()
    }

    private fun loadData() {
        timeChannel = me.shp.getInt("key_channel_tech", 1)
        // In the callback passed to sub, the totals and list are replaced together. A null retData
        // empties the list and shows both totals as 0; the refresh indicator is stopped last.
        netClient.getCommissionUpClockDetail(sTime, eTime, timeChannel, clockType).sub {
            val it = it.retData
            retData = it
            data.clear()
            data.addAll(it?.items ?: emptyList())
            showData()
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

    private fun showData() {
        (requireActivity() as? CommissionClockDetailActivity)?.findViewById<AppCompatTextView>(R.id.view_total_clock)?.text = "上钟合计：${retData?.total ?: 0}个"
        (requireActivity() as? CommissionClockDetailActivity)?.findViewById<AppCompatTextView>(R.id.view_total_over)?.text = "其中加班：${retData?.addWork ?: 0}个"
        // A new adapter is built and attached on every call, so a refresh rebinds the whole list;
        // with no items the empty image layout appears.
        adapterCreate<CommissionClockDetailModel>(R.layout.item_commission_clock_detail, data) {
            // The icon follows clockType, for example 3 gives ic_clock_call. Values outside 1 to 6
            // fall back to the wheel icon, like 1.
            onHasItem { item ->
                setImageResource(
                    R.id.item_image, when (item.clockType) {
                        1 -> R.mipmap.ic_clock_wheel
                        2 -> R.mipmap.ic_clock_point
                        3 -> R.mipmap.ic_clock_call
                        4 -> R.mipmap.ic_clock_add
                        5 -> R.mipmap.ic_clock_choose
                        6 -> R.mipmap.ic_clock_buy
                        else -> R.mipmap.ic_clock_wheel
                    }
                )
                setText(R.id.item_name, item.itemName.getOe())
                setText(R.id.item_room, "房间：${item.roomCode.getOe()}")
                setVisible(com.mxkl.sass.R.id.item_hand_code, isHandPlate())
                setText(com.mxkl.sass.R.id.item_hand_code, "手牌：${item.handCardCode.getOe()}")
                setText(R.id.item_date_time, item.settleTime.getOe())
                setText(R.id.item_commission, "¥${item.comm.getMoney()}")
                setText(com.mxkl.sass.R.id.item_clock_performance, "业绩金额：${item.turnover.getMoney()}")
                setText(R.id.item_clock_performance_disc, "折后业绩：${item.income.getMoney()}")
                setText(R.id.item_clock_base_comm, "基本提成${item.basicComm.getMoney()}")
                setText(R.id.item_clock_over_comm, "加班提成${item.overComm.getMoney()}")
                // The add-clock commission line shows only for clockType 4, the type that also
                // gets ic_clock_add; for other types it is hidden.
                setGone(R.id.item_clock_over_type_comm,item.clockType!=4)
                setText(R.id.item_clock_over_type_comm, "${item.addClockDesc}提成${item.addClockTypeComm.getMoney()}")
            }
        }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_content)).withEmptyLayout(R.layout.empty_data_img2)
    }
}
