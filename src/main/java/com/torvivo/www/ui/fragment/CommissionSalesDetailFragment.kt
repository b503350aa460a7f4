/*
 * Fetches commission sales detail records for a time range, filters them by the category passed in
 * at creation, and shows them in a list. newInstance stores the range and category as arguments,
 * onCreate reads them back, and onViewCreated starts the first load. A pull-to-refresh triggers
 * later loads. Each load replaces the contents of the shared data list, then rebuilds the adapter
 * from it.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionSalesDetailModel
import com.torvivo.www.ui.CommissionSalesDetailActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommissionSalesDetailFragment : BaseFragment(R.layout.fragment_commission_tab_detail) {

    companion object {
        /**
         * The argument keys written here must match the keys onCreate reads. category defaults to
         * 0, which keeps every record.
         */
        fun newInstance(sTime: String?, eTime: String?, category: Int = 0): CommissionSalesDetailFragment {
            val args = Bundle()
            args.putString("sTime", sTime)
            args.putString("eTime", eTime)
            args.putInt("category", category)
            val fragment = CommissionSalesDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts at 1 but is re-read from getShp at the start of every load, so a change to the stored
     * value takes effect on the next refresh.
     */
    private var timeChannel = 1
    private var sTime: String? = null
    private var eTime: String? = null
    private var category: Int = 0
    /**
     * Owned by this fragment: loadData clears and refills it, and showData hands it to the
     * adapter.
     */
    private val data = mutableListOf<CommissionSalesDetailModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sTime = it.getString("sTime")
            eTime = it.getString("eTime")
            category = it.getInt("category")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Update time range if available
        (requireActivity() as? CommissionSalesDetailActivity)?.findViewById<AppCompatTextView>(R.id.view_time_range)?.let {
            it.text = "$sTime - $eTime"
        }

        // Each pull reloads the data. The spinner only stops when completeLoad calls
        // finishRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        timeChannel = getMe().getShp().getInt("key_channel_tech", 1)
        // With category 1 and items of itemCategory 1, 2 and 3, only the first two are kept. A
        // null result becomes an empty list, so old rows are still cleared.
        val completeLoad = { result: List<CommissionSalesDetailModel>? ->
            data.clear()
            val filtered = result?.filter { item ->
                when (category) {
                    1 -> item.itemCategory == 1 || item.itemCategory == 2
                    2 -> item.itemCategory == 3
                    else -> true
                }
            } ?: emptyList()
            data.addAll(filtered)
            showData()
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
        // completeLoad runs only inside this callback, with retData as the server's list.
        sub(getNetClient().getCommissionSalesDetail(sTime, eTime, timeChannel)) {
            completeLoad(retData)
        }
    }

    private fun showData() {
        // A new adapter is created on every load rather than updating an existing one.
        adapterCreate(R.layout.item_commission_sales_detail, data) {
            onHasItem {
                // Clock items (category 1 or 2) get an icon per clock type, everything else the product icon
                val iconRes = when (itemCategory) {
                    // A clockType not listed here, such as 1 or 5, falls back to the wheel icon.
                    1, 2 -> when (clockType) {
                        2 -> R.mipmap.ic_clock_point
                        3 -> R.mipmap.ic_clock_call
                        4 -> R.mipmap.ic_clock_add
                        6 -> R.mipmap.ic_clock_buy
                        else -> R.mipmap.ic_clock_wheel
                    }
                    else -> R.mipmap.ic_product
                }
                setImageResource(R.id.item_image, iconRes)

                setText(R.id.item_name, itemName.getOe())
                setText(R.id.item_room, "房间：${roomCode.getOe()}")

                // The hand code text is set even when isHandPlate is false and the row is hidden.
                setVisible(com.mxkl.sass.R.id.item_hand_code, isHandPlate())
                setText(com.mxkl.sass.R.id.item_hand_code, "手牌：${handCardCode.getOe()}")

                setText(R.id.item_date_time, cTime.getOe())

                val commissionVal = "¥" + commission.getMoney()
                setText(R.id.item_commission, commissionVal)

                setText(com.mxkl.sass.R.id.item_clock_performance, "业绩金额：" + turnover.getMoney())
                setText(R.id.item_clock_performance_disc, "折后业绩：" + income.getMoney())
            }
        }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_content))
            .withEmptyLayout(R.layout.empty_data_img2)
    }

}
