/*
 * Shows a grouped, collapsible grid of technicians, with the current user's groups first. Each
 * list delivered by the repository replaces originData, then handleData groups it by postName on a
 * private single-thread dispatcher. It builds one header item per group followed by that group's
 * technicians and publishes the result on the main thread through the adapter's diffing. A header
 * click reinserts or removes its technicians using dataMapList, and the span lookup makes headers
 * wider than technician cells.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.net.model.getUser
import com.torvivo.www.repository.TechRepository
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.withRecyclerView
import java.util.concurrent.Executors
import kotlinx.android.synthetic.main.activity_tech_ranking.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class TechRankingActivity : BaseActionbarActivity(R.layout.activity_tech_ranking) {

    /**
     * Latest unmodified list from the repository; handleData reads it to rebuild every group.
     */
    private val originData = mutableListOf<TechnicianInfo>()
    /**
     * Assigned in onCreate before the span lookup, the diff callback and handleData use it.
     */
    lateinit var adapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("技师排位")

        // View type 1 is a group header and 0 a technician; the same type numbers drive binding,
        // click handling and span sizes.
        adapter = multiItemAdapterCreate(
            arrayOf(
                1 to R.layout.item_layout_tech_type,
                0 to R.layout.item_layout_tech_ranking
            ),
            mutableListOf<TechnicianInfo>()
        ) {

            val holder = this
            onHasItem {
                val item = this
                if (holder.itemViewType == 1) {
                    // Header title, e.g. postName "A" with 4 technicians gives "A（4）".
                    holder.setText(R.id.item_title, String.format("%s（%d）", item.postName, item.techListSize))
                } else {

                    holder.setText(R.id.item_manager_tech_code, item.code)
                    // For the current user's row these colour and icon helpers return white or the
                    // "_2" icons; otherwise they return the normal palette.
                    holder.setTextColorRes(R.id.item_manager_tech_code, item.code.techCodeColorRes)
                    holder.setImageResource(
                        R.id.item_manager_tech_sex,
                        if (item.sex == 1) item.code.malRes
                        else item.code.femalRes
                    )
                    // Shows the getWClock value followed by a fixed suffix.
                    holder.setText(R.id.tech_ranking, item.getWClock().toString() + "轮")
                    holder.setTextColorRes(R.id.tech_ranking, item.code.techRankingColorRes)
                    // Visible only for postType 1 when wheelRankType is 1, or for postType 2 when
                    // extraWheelRankType is 1; a missing org setting or field counts as off.
                    holder.setVisible(
                        R.id.tech_ranking, item.postType == 1 && (getSysOrgSet()?.wheelRankType?.let { it == 1 } ?: false)
                                || item.postType == 2 && (getSysOrgSet()?.extraWheelRankType?.let { it == 1 } ?: false)
                    )
                    holder.setText(R.id.item_manager_tech_work_type, item.className)
                    holder.setTextColorRes(R.id.item_manager_tech_work_type, item.code.workTypeStrColor)
                    holder.setText(R.id.item_manager_tech_status, item.personStateName)
                    holder.setTextColorRes(R.id.item_manager_tech_status, item.personState.techStatusColorRes(item.code))

                    // Marks the row whose code equals the current user's code.
                    holder.setSelected(R.id.rl_tean, item.code == this@TechRankingActivity.user.code)
                }
            }
            onItemClick {
                if (holder.itemViewType == 1) {
                    // Expanding inserts the group's technicians from dataMapList, matched by
                    // postName, right after the header.
                    if (!item.expanded) {
                        item.expanded = true
                        val data = adapter.data
                        val i = holder.layoutPosition + 1
                        val pair: Pair<TechnicianInfo, List<TechnicianInfo>>? = dataMapList.firstOrNull { item.postName == it.first.postName }
                        data.addAll(i, pair?.second ?: emptyList())
                        // techListSize was set from the same group's list size in handleData, so
                        // the notified range matches what was inserted.
                        adapter.notifyItemRangeInserted(holder.layoutPosition + 1, item.techListSize)
                    } else {
                        item.expanded = false
                        // Collapsing drops the techListSize items following the header, e.g. a
                        // header at 0 with 3 technicians removes positions 1–3.
                        adapter.data.removeAll(adapter.data.subList(holder.layoutPosition + 1, holder.layoutPosition + 1 + item.techListSize))
                        adapter.notifyItemRangeRemoved(holder.layoutPosition + 1, item.techListSize)
                    }
                }
            }
        }.withRecyclerView(rv_content)
        // A zero change duration avoids a cross-fade each time the diff rebinds a changed row.
        rv_content.itemAnimator?.changeDuration = 0
        rv_content.setRecycledViewPool(RecyclerView.RecycledViewPool())

        with(rv_content.layoutManager as GridLayoutManager) {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The bounds check covers positions queried while adapter.data is shorter.
                    // Headers return 3 and technicians 1, so [header, t1, t2] asks for 3, 1, 1
                    // spans.
                    val isHeader = position in 0 until adapter.data.size && adapter.data[position].itemType == 1
                    return if (isHeader) 3 else 1
                }
            }
        }

        adapter.setDiffCallback(object : DiffUtil.ItemCallback<TechnicianInfo>() {
            override fun areItemsTheSame(oldItem: TechnicianInfo, newItem: TechnicianInfo): Boolean {
                // Items of different types are never the same. Technicians are identified by code
                // and headers by postName.
                return if (oldItem.itemType == newItem.itemType) {
                    if (oldItem.itemType == 0)
                        oldItem.code == newItem.code
                    else
                        oldItem.postName == newItem.postName
                } else
                    false
            }

            override fun areContentsTheSame(oldItem: TechnicianInfo, newItem: TechnicianInfo): Boolean {
                return if (oldItem.itemType == newItem.itemType) {
                    when (oldItem.itemType) {
                        0 -> {
                            // Only personState, getWClock and postType are compared for
                            // technicians. A change in another field, such as className, leaves
                            // the row unbound.
                            oldItem.personState == newItem.personState
                            && oldItem.getWClock() == newItem.getWClock()
                            && oldItem.postType == newItem.postType
                        }
                        else -> {
                            // A header is rebound when its group size changes, e.g. "A（3）"
                            // becoming "A（4）".
                            oldItem.postName == newItem.postName
                            && oldItem.techListSize == newItem.techListSize
                        }
                    }
                } else
                    false
            }
        })

        // Each delivery replaces originData entirely before regrouping, so stale technicians don't
        // survive a reload.
        TechRepository.shared().subscribe(lifecycleScope, rv_content) { _, data ->
            originData.clear()
            originData.addAll(data)
            handleData()
        }

        // The refresh indicator is cleared at the end of handleData, not here.
        layout_refresh.setOnRefreshListener {
            loadData()
        }

        loadData()
    }

    private fun handleData() {
        // The dispatcher has a single thread, so rebuilds run one after another and not in
        // parallel.
        lifecycleScope.launch(dispatcher) {
            val selfList = ArrayList<TechnicianInfo>().apply {
                originData.forEach {
                    val technicianCode = it.code
                    // Technicians whose code equals the logged-in user's code decide which groups
                    // go first.
                    val userCode = App.instance?.let { getUser(it) }?.code
                    if (technicianCode == userCode) {
                        add(it)
                    }
                }
            }
            val selfGroups = ArrayList<String>().apply {
                selfList.forEach {
                    it.postName?.also { it -> add(it) }
                }
            }
            // key是栏目名称，value是该栏目的所有技师信息
            val groupMap: Map<String?, List<TechnicianInfo>> = originData.groupBy { it.postName }
            // Sorts groups by name; compareBy puts a null postName before any named group.
            val sortMap = groupMap.toSortedMap(compareBy { it })
            val tmpSortMap = LinkedHashMap<String?, List<TechnicianInfo>?>(sortMap)
            val finalGrouped = LinkedHashMap<String?, List<TechnicianInfo>?>()
            // 当前用户所在的栏目排在最前，其余栏目按名称排序
            selfGroups.forEach { selfGroupName ->
                val selfGroupList = tmpSortMap.remove(selfGroupName)
                finalGrouped[selfGroupName] = selfGroupList
            }
            finalGrouped.putAll(tmpSortMap)
            val tmpDataMapList: MutableList<Pair<TechnicianInfo, List<TechnicianInfo>>> =
                finalGrouped.map {
                    // Headers are fresh items carrying only the group name and size; a group with
                    // a null list gets size 0 and no technicians.
                    val headerItem = TechnicianInfo().apply {
                        postName = it.key
                        techListSize = it.value?.size ?: 0
                    }
                    headerItem to (it.value ?: emptyList())
                }.toMutableList()
            // Flattened order is header, its technicians, next header, and so on.
            val tmpDataList = ArrayList<TechnicianInfo>()
            tmpDataMapList.forEach {
                // Type 1 selects the header layout and a three-span cell.
                it.first.itemType = 1
                tmpDataList.add(it.first)
                tmpDataList.addAll(it.second)
            }

            // All shared lists and the adapter are touched only on the main thread.
            lifecycleScope.launch(Dispatchers.Main) {
                dataMapList.clear()
                dataMapList.addAll(tmpDataMapList)
                dataList.clear()
                dataList.addAll(tmpDataList)
                // The adapter receives its own copy, so expand and collapse edits to adapter.data
                // leave dataList unchanged.
                adapter.setDiffNewData(ArrayList<TechnicianInfo>().apply { addAll(dataList) })
                layout_refresh.isRefreshing = false
            }
        }
    }

    private fun loadData() {
        TechRepository.shared().loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the executor thread created for handleData.
        dispatcher.close()
    }

    /**
     * Pairs each header with its technicians in display order; header clicks look groups up here
     * by postName.
     */
    val dataMapList = mutableListOf<Pair<TechnicianInfo, List<TechnicianInfo>>>()
    val dataList = mutableListOf<TechnicianInfo>()
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    private val String?.malRes: Int
        get() {
            val isMe = this == user.code
            return if (isMe) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_male
        }

    private val String?.femalRes: Int
        get() {
            val isMe = this == user.code
            return if (isMe) R.mipmap.icon_sex_female_2 else R.mipmap.icon_sex_female
        }

    val String?.workTypeStrColor: Int
        get() {
            val isMe = this == me.user.code
            return if (isMe) R.color.white else R.color.color_normal
        }

    val String?.techCodeColorRes: Int
        get() {
            val isMe = this == me.user.code
            return if (isMe) R.color.white else R.color.color_title
        }

    val String?.techRankingColorRes: Int
        get() {
            val isMe = this == me.user.code
            return if (isMe) R.color.white else R.color.color_4A4A4A
        }

    /**
     * Maps personState to a colour, with 5 and 6 sharing one; any state on the current user's row
     * is white.
     */
    fun Int?.techStatusColorRes(code: String?): Int {
        return when (this) {
            2 -> if (user.code == code) R.color.white else R.color.color_green
            3 -> if (user.code == code) R.color.white else R.color.color_9013FE
            4 -> if (user.code == code) R.color.white else R.color.color_F5A623
            5 -> if (user.code == code) R.color.white else R.color.color_D0021B
            6 -> if (user.code == code) R.color.white else R.color.color_D0021B
            7 -> if (user.code == code) R.color.white else R.color.color_3D31DE
            else -> if (user.code == code) R.color.white else R.color.color_9B9B9B
        }
    }
}
