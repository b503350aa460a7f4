/*
 * Shows a paged list of withdrawal records for one status filter, with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. onViewCreated builds the row binding and wires both
 * gestures to loadData. loadData moves pageIndex, requests that page with status and pageSize, and
 * then hands the result to completeLoad. completeLoad either replaces or appends the rows and ends
 * the matching refresh state. dataList is the list first given to the adapter.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.WithdrawalModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getLastFourDigits
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.subtract
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class WithdrawalDetailFragment(val status: Int? = null) : BaseFragment(R.layout.fragment_withrawal_detail) {
    var adapter: BaseQuickAdapter<WithdrawalModel, EasyHolder<WithdrawalModel>>? = null
    private var dataList = mutableListOf<WithdrawalModel>()
    /**
     * This counter is 1-based: a refresh resets it to 1, and each load-more increments it before
     * the request.
     */
    private var pageIndex = 1
    /**
     * This is also the threshold for the end of data: a load-more page with fewer items than this
     * ends paging.
     */
    var pageSize = 20

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = adapterCreate(R.layout.item_layout_withrawal_detail, dataList) {
            onHasItem {
                // The time is reparsed from seconds precision and shown without the seconds.
                setText(R.id.text_date, formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", this.applyTime)))
                // The fee is applyAmount minus realAmount; for example, 100 applied and 98
                // received shows a fee of 2.
                setText(R.id.text_withrawal_info, "提现${this.applyAmount.getMoney()}-手续费${(this.applyAmount.subtract(this.realAmount)).getMoney()}")
                setText(
                    com.mxkl.sass.R.id.text_bank_Info,
                    "到账银行卡:(${this.bankCardNumber.getOe().getLastFourDigits()})"
                )
                setText(R.id.text_arrive_amount, this.realAmount.getMoney())
                setText(R.id.text_reason, this.remark.getOe())
                // Inside this binder, "this" is the row's model, so this is the record's own
                // status, not the fragment's filter. The reason block is shown only for status 4.
                setGone(R.id.layout_reason, this.status != 4)
                // Codes 2, 3 and 4 get their own badges; any other value, including 1 or null,
                // shows the pending-review badge.
                when (this.status) {
                    2 -> {
                        setText(R.id.text_status, "待到账")
                        setTextColor(R.id.text_status, Color.parseColor("#5646EF"))
                        setBackgroundColor(R.id.text_status, Color.parseColor("#EAE8FF"))
                    }

                    3 -> {
                        setText(R.id.text_status, "已到账")
                        setTextColor(R.id.text_status, Color.parseColor("#000000"))
                        setBackgroundColor(R.id.text_status, Color.parseColor("#EAEAEA"))
                    }

                    4 -> {
                        setText(R.id.text_status, "已驳回")
                        setTextColor(R.id.text_status, Color.parseColor("#A44545"))
                        setBackgroundColor(R.id.text_status, Color.parseColor("#E8C9C9"))
                    }

                    else -> {
                        setText(R.id.text_status, "待审核")
                        setTextColor(R.id.text_status, Color.parseColor("#5646EF"))
                        setBackgroundColor(R.id.text_status, Color.parseColor("#EAE8FF"))
                    }
                }
            }
        }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.view_list))
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnLoadMoreListener {
            loadData(true)
        }
        // The first page loads each time the view is created, and the no-argument call resets
        // pageIndex to 1.
        loadData()
    }

    private fun loadData(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }
        // This clears any earlier no-more-data state, so load-more works again after a refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setNoMoreData(false)
        // Applies a page of results to the list and ends the refresh or load-more state
        val completeLoad: (List<WithdrawalModel>?) -> Unit = { result ->
            if (result != null) {
                if (isLoadMore) {
                    adapter?.addData(result)
                    // With pageSize 20, a page of 13 ends paging. A full page of 20 allows one
                    // more load, which ends paging if it comes back empty.
                    if (result.size < pageSize) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMore()
                    }
                } else {
                    // The empty view is set before the list, so an empty first page shows the
                    // placeholder.
                    adapter?.setEmptyView(R.layout.empty_data_img2)
                    adapter?.setList(result)
                    requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
                }
            } else if (isLoadMore) {
                requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishLoadMoreWithNoMoreData()
            } else {
                adapter?.setEmptyView(R.layout.empty_data_img2)
                requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
            }
        }
        // The callback reads retData?.data, so a missing retData or a missing data field goes down
        // the null branches of completeLoad.
        sub(netClient.getWithdrawalList(status, pageIndex, pageSize)) { completeLoad(retData?.data) }
    }
}
