/*
 * Fetches a list of grouped entries and shows each group's time, room code and a nested list of
 * items with counts, plus cancel and complete buttons. The fetch runs when the view is created,
 * again each time the socket filter stream emits, and again after a cancel or complete request
 * succeeds. Every fetch builds a new adapter and empty view and attaches them to the outer
 * RecyclerView. The cancel and complete requests for a group both send that group's consume ids
 * together.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.RecyclerViewAtViewPager2
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.mapNotNull

class NoticeServiceFragment : BaseFragment(R.layout.fragment_notice_service) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reload the list whenever the socket delivers a filtered message
        getFilterBase(socketClient)
            .mapNotNull { loadData() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        loadData()
    }

    fun loadData() {
        // A response with null retData is dropped by mapNotNull, so the screen keeps its previous
        // contents. Otherwise the block runs with the list as its receiver.
        sub(netClient.noticeService()
            .mapNotNull { it.retData }
        ) {
            // size counts null entries, but filterNotNull drops them from the rows. For example,
            // three entries with one null show "3" above two rows.
            requireView().findViewById<TextView>(R.id.item_notice_service_count).setText("%d".format(size))
            val adapter = adapterCreate(R.layout.item_notice_service, filterNotNull()) {
                onHasItem {
                    setText(R.id.item_notice_sercie_time, groupKey?.cTime ?: "--")
                    setText(R.id.item_notice_service_name, groupKey?.roomCode ?: "--")
                    val detailList = noticeDetailList
                    withRecyclerView(
                        adapterCreate(R.layout.item_label_1, detailList?.filterNotNull()) {
                            onHasItem {
                                // A null count prints 0, and %.0f rounds to a whole number, so 2.0
                                // becomes "x 2".
                                setText(
                                    R.id.item_label_1_txt,
                                    "%s x %.0f".format(itemName, count ?: 0.0)
                                )
                            }
                        }, getView(R.id.item_notice_service_rv) as RecyclerView
                    )

                    // A group with no consume ids gets an empty array, and the request is still
                    // sent.
                    val ids = item?.groupKey?.consumeIdList?.toTypedArray() ?: emptyArray()
                    setClick(R.id.item_notice_service_cancel) {
                        dialog("是否取消服务") {
                            sub(netClient.noticeServiceCancel(*ids).dialogProgress(me)) {
                                // The list reloads only on success, so it matches the server state
                                // afterward.
                                if (isSuccess(this@NoticeServiceFragment)) {
                                    showToast("取消成功")
                                    loadData()
                                }
                            }
                        }
                    }
                    setClick(R.id.item_notice_service_submit) {
                        dialog("是否完成服务") {
                            sub(netClient.noticeServiceDone(*ids).dialogProgress(me)) {
                                if (isSuccess(this@NoticeServiceFragment)) {
                                    showToast("完成成功")
                                    loadData()
                                }
                            }
                        }
                    }
                }
            }
            val emptyView = layoutInflater.inflate(R.layout.empty_data_img, null)
            emptyView.findViewById<TextView>(R.id.tv_1).setText("暂无通知")
            emptyView.findViewById<View>(R.id.preOrder_add).visibility = View.GONE
            adapter.setEmptyView(emptyView)
            withRecyclerView(
                adapter, requireView().findViewById<RecyclerViewAtViewPager2>(R.id.service_notice_rv)
            )
        }
    }
}
