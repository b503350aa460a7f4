/*
 * Shows technicians in sections keyed by postName, each section holding its own drag-sortable
 * list. Data arrives two ways: loadData fetches the full list over netClient, and socket messages
 * of requestType 2 carry JSON lists. Both go through handData, which either regroups everything or
 * patches items by id, then hands the outer adapter a copy of dataList. A drag inside a section
 * asks for confirmation before the new rank is sent.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.model.withItem
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.str
import com.torvivo.www.utils.withRecyclerView
import java.util.Collections
import kotlinx.coroutines.flow.onEach

class TechOrderActivity : BaseActionbarActivity(R.layout.activity_tech_order) {

    /**
     * Each pair is a postName and the technicians under it, in the order groupBy first met each
     * name.
     */
    var dataList = mutableListOf<Pair<String?, List<TechnicianInfo>>>()
    var adapter: BaseQuickAdapter<Pair<String?, List<TechnicianInfo>>, EasyHolder<Pair<String?, List<TechnicianInfo>>>>? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("钟房管理")
        adapter = adapterCreate(R.layout.item_room_section, dataList) {
            onHasItem {
                setText(R.id.item_room_section_title, first?.str)
                val rv = getView<RecyclerView>(R.id.item_room_section_rv)
                // A rebound row refills its list: another drag helper on it would move a stale list
                @Suppress("UNCHECKED_CAST")
                (rv.adapter as? BaseQuickAdapter<TechnicianInfo, *>)?.let { it.setNewInstance(second.toMutableList()); return@onHasItem }
                // A fresh row builds its inner adapter over the section's list and adds drag
                // support. The callback gets orgPos, where the drag started, and toPos, where the
                // item landed. On submit the server receives the dragged item's id, the id of the
                // item now after it (null when dropped last) and its postType.
                adapterCreate(R.layout.item_tech_manager_item, second) {
                    onHasItem {
                        withItem(this, 1)
                    }
                }.withRecyclerView(rv) { orgPos, fromPos, toPos ->
                    this@TechOrderActivity.dialogConfirm(
                        "系统提示",
                        "确定更换排序？",
                        onCancel = {
                            // move the dragged item back to its original position
                            if (orgPos < toPos) {
                                // Worked example: dragged from 1 to 3, swaps (3,2) then (2,1)
                                // carry the item back to 1 and shift the others forward again.
                                for (i in toPos downTo orgPos + 1) {
                                    Collections.swap(data, i, i - 1)
                                }
                            } else {
                                // Mirror case: dragged from 4 to 2, swaps (2,3) then (3,4) restore
                                // the item to 4.
                                for (i in toPos until orgPos) {
                                    Collections.swap(data, i, i + 1)
                                }
                            }
                            notifyItemMoved(toPos, orgPos)
                        },
                        onSubmit = {
                            val to = data.getOrNull(toPos)
                            val toNext = data.getOrNull(toPos + 1)
                            netClient.setTechRank(to?.id, toNext?.id, to?.postType)
                                .doIt("交换成功")
                        }
                    )
                }
            }
        }.withRecyclerView(findViewById(R.id.tech_order_rv))

        // Socket messages share one flow and only requestType 2 is parsed. isAll.oe chooses
        // between a full rebuild and a per-id patch, and a null retData is skipped.
        socketClient.getFilterBase()
            .onEach {
                when (it.requestType) {
                    2 -> {
                        it.retData?.let { json ->
                            GSON.fromJson<List<TechnicianInfo>>(
                                json,
                                object : TypeToken<List<TechnicianInfo>>() {}.type
                            )
                        }?.let { list -> handData(list, it.isAll.oe) }
                    }
                }
            }
            .sub()
        loadData()
    }

    private fun loadData() {
        netClient.getOrgPersonList().sub {
            // The HTTP reply always counts as the full set, so a null retData clears every
            // section.
            handData(retData ?: listOf(), true)
        }

    }

    /**
     * With isAll, sections are rebuilt from data alone. Otherwise only existing entries change: if
     * section "A" holds ids 1 and 2 and data has id 2 under "A", id 2 is replaced and id 1 kept.
     * Items whose postName or id is not already present are dropped.
     */
    fun handData(data: List<TechnicianInfo>, isAll: Boolean = false) {
        if (isAll) {
            dataList.clear()
            dataList.addAll(data.groupBy { it.postName }.toList())
        } else {
            // replace existing entries with the updated ones of the same id
            val tmpData = dataList.toList().map { (first, second) ->
                val news = data.filter { it.postName == first }
                first to second.map { item -> (news.firstOrNull { it.id == item.id } ?: item) }
            }
            dataList.clear()
            dataList.addAll(tmpData)
        }
        // The empty view is set only when no sections remain. setNewInstance gets a copy, so a
        // later clear of dataList leaves the adapter's list intact.
        if (dataList.isEmpty()) adapter?.setEmptyView(R.layout.empty_data_img)
        adapter?.setNewInstance(dataList.toMutableList())
    }

}
