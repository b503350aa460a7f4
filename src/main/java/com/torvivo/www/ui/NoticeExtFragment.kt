/*
 * Fetches a list of items from the network and rebuilds it when the view is created and on every
 * emission of the socket filter flow. loadData is the single refresh path: it fetches the list,
 * fills the count label, and builds a new adapter and empty view each time. A row's cancel action
 * asks for confirmation, calls the cancel endpoint and, on success, calls loadData again so the
 * list reflects the change.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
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

class NoticeExtFragment : BaseFragment(R.layout.fragment_notice_ext) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reload the list whenever a socket message arrives
        socketClient.getFilterBase()
            .mapNotNull { loadData() }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        loadData()
    }

    fun loadData() {
        sub(netClient.noticeExt()
            .mapNotNull { it.retData }) {
                // The count uses size of the raw list, so null entries are counted even though
                // filterNotNull leaves them out of the adapter; for example, [a, null, b] shows 3
                // but lists two rows.
                view!!.findViewById<TextView>(R.id.item_notice_ext_count).text = "%d".format(size)
                val adapter = adapterCreate(R.layout.item_notice_ext, filterNotNull()) {
                    onHasItem {
                        setText(R.id.item_notice_ext_room_code, roomCode ?: "--")
                        setText(R.id.item_notice_name, itemName ?: "--")
                        setText(R.id.item_notice_ext_tech, personCode ?: "未安排技师")
                        setText(R.id.item_notice_ext_wait, "已等%d分钟".format(waitDuration ?: 0))
                        // Cancel is offered only for consumeState 1 or 2; any other value,
                        // including null, hides the button.
                        setVisible(R.id.item_notice_ext_cancel, consumeState in listOf(1, 2))
                        setClick(R.id.item_notice_ext_cancel) {
                            dialog("是否取消派工") {
                                sub(netClient.noticeExtCancel(item?.consumeId)
                                    .dialogProgress(me)) {
                                        // Only a successful cancel triggers a reload, which
                                        // refetches the whole list rather than removing the row.
                                        if (isSuccess(this@NoticeExtFragment)) {
                                            loadData()
                                        }
                                    }
                            }
                        }
                    }
                }
                // A new empty view is inflated on every load because the adapter is recreated each
                // time.
                val emptyView = layoutInflater.inflate(R.layout.empty_data_img, null)
                emptyView.findViewById<TextView>(R.id.tv_1).text = "暂无通知"
                emptyView.findViewById<Button>(R.id.preOrder_add).isVisible = false
                adapter.setEmptyView(emptyView)
                adapter.withRecyclerView(view!!.findViewById<RecyclerViewAtViewPager2>(R.id.ext_notice_rv))
            }
    }
}
