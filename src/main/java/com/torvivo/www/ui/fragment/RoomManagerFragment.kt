/*
 * Shows rooms in a grid, grouped under room type headers that can be collapsed, and narrowed by
 * floor, bed, type, status, opener and search text. Room lists come from RoomRepository, either
 * its cached originDataList or a fresh loadData, and every delivered list and every filter change
 * goes through handleData. handleData filters, groups and sorts on a private single-thread
 * dispatcher, then hands the flattened header and room list to the adapter on the main thread.
 * Header expanded flags carry over between rebuilds through dataMapList, and Int values from
 * subject make the adapter rebind its rows.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.repository.RoomRepository
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.ROOM_STATUS
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.hideSoftInputMethod
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onEnd
import com.torvivo.www.utils.onSearch
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withRecyclerView
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * subject delivers a deep color mode value; each emission resubmits the current list so the rows
 * rebind.
 */
class RoomManagerFragment(private val subject: MutableSharedFlow<Int>): BaseFragment(R.layout.fragment_room_manager) {

    /**
     * Each filter setter re-runs handleData with no new data, so the rooms already held in
     * originData are filtered again.
     */
    private var openRoomSelf: String? = null
        set(value) {
            field = value
            handleData()
        }

    /**
     * The pickers set these filters. A null value or "全部" lets every room through.
     */
    var filterFloor: String? = null
        set(value) {
            field = value
            handleData()
        }
    var bed: String? = null
        set(value) {
            field = value
            handleData()
        }
    var type: String? = null
        set(value) {
            field = value
            handleData()
        }
    var status: Int? = null
        set(value) {
            field = value
            handleData()
        }
    var searchText: String? = null
        set(value) {
            field = value
            handleData()
        }
    /**
     * The last full room list received. It is read and written only inside handleData's coroutine
     * on the single-thread dispatcher.
     */
    private var originData: MutableList<RoomModel> = mutableListOf()
    /**
     * Each header paired with its sorted rooms. A rebuild reads the old headers' expanded flags
     * back from here before replacing them.
     */
    val dataMapList = mutableListOf<Pair<RoomModel, List<RoomModel>>>()
    /**
     * The flattened rows currently shown: each header, then its rooms if it is expanded. It is
     * changed only on the main thread.
     */
    val dataList = mutableListOf<RoomModel>()

    /**
     * One thread, so overlapping handleData runs happen one after another and never touch
     * originData or dataMapList together. It is closed in onDestroy.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    lateinit var adapter: BaseQuickAdapter<RoomModel, EasyHolder<RoomModel>>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // newDeepColorMode follows subject. While it differs from isDeepColorMode, the diff
        // callback treats every row as changed.
        isDeepColorMode = getAppShp(requireActivity()).getInt("key_deep_mode", 0)
        var newDeepColorMode = isDeepColorMode
        // Slides the search bar in, focuses the field and opens the keyboard.
        requireView().findViewById<TextView>(R.id.room_manager_search_img).onClick {
            val on = AnimationUtils.loadAnimation(me, R.anim.et_on)
            requireView().findViewById<RelativeLayout>(R.id.room_manager_search_layout).startAnimation(on)
            requireView().findViewById<RelativeLayout>(R.id.room_manager_search_layout).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.room_manager_search_et).requestFocus()
            on.onEnd {
                requireView().findViewById<RelativeLayout>(R.id.room_manager_search_layout).visibility = View.VISIBLE
            }
            requireActivity().showSoftInputMethod(requireView().findViewById(R.id.room_manager_search_et))
        }

        // A first tap clears the text and reloads from the repository. A tap on an empty field
        // hides the bar and the keyboard. Clearing the text also starts the debounce below, which
        // sets searchText to null a second later.
        requireView().findViewById<ImageFilterView>(R.id.room_manager_search_close).onClick {
            if (requireView().findViewById<EditText>(R.id.room_manager_search_et).text.isNotEmpty()) {
                requireView().findViewById<EditText>(R.id.room_manager_search_et).setText("")
                RoomRepository.shared().loadData()
            } else {
                val off = AnimationUtils.loadAnimation(me, R.anim.et_off)
                requireView().findViewById<RelativeLayout>(R.id.room_manager_search_layout).startAnimation(off)
                requireView().findViewById<LinearLayoutCompat>(R.id.room_manager_tab_layout).visibility = View.VISIBLE
                off.onEnd {
                    requireView().findViewById<RelativeLayout>(R.id.room_manager_search_layout).visibility = View.GONE
                }
                requireActivity().hideSoftInputMethod(requireView().findViewById<EditText>(R.id.room_manager_search_et))
            }
        }
        requireView().findViewById<EditText>(R.id.room_manager_search_et).onSearch { }
        // Debounce: each edit cancels the pending job, so only text left unchanged for 1000 ms
        // reaches searchText. For example, typing "10" and then "101" within a second applies only
        // "101". Text that is blank after trimming becomes null, which means no search filter.
        var searchJob: Job? = null
        requireView().findViewById<EditText>(R.id.room_manager_search_et).doOnTextChanged { text, start, before, count ->
            searchJob?.cancel()
            searchJob = lifecycleScope.launch {
                delay(1000)
                searchText = text.toString().trim().takeUnless { it.isEmpty() }
            }
        }
        // Each tab label shows the active filter or its default word. For status, the code is
        // looked up in ROOM_STATUS, and the entry "全部" falls back to the default word.
        sub(netClient.getRoomTab()) {
            // The pickers offer the floors, beds and types this response lists.
            val tab = this
            requireView().findViewById<TextView>(R.id.room_manager_tab_floor).text = filterFloor ?: "楼层"
            requireView().findViewById<TextView>(R.id.room_manager_tab_floor).onClick { RoomManagerFloorPicker(this@RoomManagerFragment, tab)(it) }
            requireView().findViewById<TextView>(R.id.room_manager_tab_bed).text = bed ?: "床位"
            requireView().findViewById<TextView>(R.id.room_manager_tab_bed).onClick { RoomManagerBedPicker(this@RoomManagerFragment, tab)(it) }
            requireView().findViewById<TextView>(R.id.room_manager_tab_type).text = type ?: "类型"
            requireView().findViewById<TextView>(R.id.room_manager_tab_type).onClick { RoomManagerTypePicker(this@RoomManagerFragment, tab)(it) }
            requireView().findViewById<TextView>(R.id.room_manager_tab_status).text = if (status != null) ROOM_STATUS.firstOrNull { a -> a.first == status }?.second?.let { if ("全部" != it) it else "状态" } else "状态"
            requireView().findViewById<TextView>(R.id.room_manager_tab_status).onClick { RoomManagerStatusPicker(this@RoomManagerFragment)(it) }
        }
        // The tab is selected when openRoomSelf holds a code. A tap flips the selection, starts
        // the refresh spinner and sets openRoomSelf to the current user's code or to null, which
        // filters again.
        requireView().findViewById<TextView>(R.id.room_manager_tab_order).text = if (openRoomSelf.oe.isEmpty()) "开房人" else "我"
        requireView().findViewById<TextView>(R.id.room_manager_tab_order).isSelected = !openRoomSelf.oe.isEmpty()
        requireView().findViewById<TextView>(R.id.room_manager_tab_order).onClick {
            it.isSelected = !it.isSelected
            it.text = if (it.isSelected) "我" else "开房人"
            requireView().findViewById<SwipeRefreshLayout>(R.id.room_manager_refresh).isRefreshing = true
            openRoomSelf = if (requireView().findViewById<TextView>(R.id.room_manager_tab_order).isSelected) getUser(this@RoomManagerFragment)?.code else null
        }
        // View type 1 is a room type header and view type 0 is a room.
        adapter = multiItemAdapterCreate<RoomModel>(
            arrayOf(
                1 to R.layout.item_type_layout,
                0 to R.layout.item_room_manager_room
            ),
            mutableListOf()
        ) {
            // Expands or collapses the room type group at this position
            val click1 = {
                adapter.data.getOrNull(bindingAdapterPosition)?.takeIf { it.itemType == 1 }?.let {
                    // This flips the flag on the header object that dataMapList also holds, so the
                    // rebuild that follows finds it by roomTypeId and keeps it.
                    it.expanded = !it.expanded
                    handleData()
                }
            }
            // A room opens its detail screen (RoomClickAction); a header's room state is empty
            val click = { click1(); RoomClickAction(this, this@RoomManagerFragment)() }
            // Headers show their type and count, rooms their state (RoomManagerHolderBinder)
            val binder = RoomManagerHolderBinder(this, click)
            // Header rows get their own click listener, which only expands or collapses.
            onHasItem { if (it.itemType == 1) itemView.setOnClickListener { click1() }; binder(it) }
            onItemClick { click() }
        }
            .withRecyclerView(requireView().findViewById(R.id.room_manager_rv))
        // Changed rows are redrawn in place, without the change cross-fade.
        requireView().findViewById<RecyclerView>(R.id.room_manager_rv).itemAnimator?.let {
            it.changeDuration = 0
        }
        (requireView().findViewById<RecyclerView>(R.id.room_manager_rv).layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                // A header fills a row of three spans, so its rooms start on a new row.
                override fun getSpanSize(position: Int): Int {
                    // Room type headers take three spans, rooms one
                    return if (adapter.data.getOrNull(position)?.itemType == 1) 3 else 1
                }
            }

        adapter.setDiffCallback(object : DiffUtil.ItemCallback<RoomModel>() {
            override fun areItemsTheSame(oldItem: RoomModel, newItem: RoomModel): Boolean {
                // A row keeps its identity across rebuilds through its view type, room type id and
                // room code.
                return oldItem.itemType == newItem.itemType && oldItem.roomTypeId == newItem.roomTypeId && oldItem.roomCode == newItem.roomCode
            }

            override fun areContentsTheSame(oldItem: RoomModel, newItem: RoomModel): Boolean {
                // After a mode change, every row counts as changed, so each one is bound again
                // with the new colors.
                return newDeepColorMode == isDeepColorMode && oldItem == newItem
            }
        })
        // The list is copied, so the adapter diffs against a separate instance with the same rows.
        subject.onEach {
            newDeepColorMode = it
            adapter.setDiffNewData(dataList.toMutableList())
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A cached list is shown at once; otherwise a load is started. Later loads arrive through
        // subscribe.
        if (RoomRepository.shared().originDataList.isEmpty()) {
            RoomRepository.shared().loadData()
        } else {
            handleData(RoomRepository.shared().originDataList)
        }
        RoomRepository.shared().subscribe(viewLifecycleOwner.lifecycleScope, requireView().findViewById<RecyclerView>(R.id.room_manager_rv)) { _, data ->
            handleData(data)
        }

        // Pull to refresh reloads from the repository. handleData turns the spinner off when it
        // has posted the result.
        requireView().findViewById<SwipeRefreshLayout>(R.id.room_manager_refresh).setOnRefreshListener {
            RoomRepository.shared().loadData()
        }
    }

    /**
     * With data, originData is replaced first; with null, the rooms already held are filtered
     * again under the current filters.
     */
    private fun handleData(data: List<RoomModel>? = null) {
        lifecycleScope.launch(dispatcher) {
            // True only before the first list arrives. The first result goes in through setList,
            // and later ones through a diff.
            var isInit = originData.isEmpty()
            data?.also {
                originData.clear()
                originData.addAll(it)
            }
            // Each filter passes everything when it is null. For status, a code whose ROOM_STATUS
            // name is "全部" passes all rooms; any other code must equal roomState. The search joins
            // five fields with no separator, so a match can span two fields: roomCode "101" and
            // floorName "1F" give "1011F", which contains "11F".
            val tmpDataMapList = originData
                .asSequence()
                .filter { it1 ->
                    // cCode is the code of whoever opened the room.
                    openRoomSelf?.let { it1.cCode == it } ?: true
                }
                .filter { it1 ->
                    filterFloor?.let { it == "全部" || it1.floorName == it } ?: true
                }
                .filter { it1 ->
                    bed?.let { it == "全部" || it1.bedName == it } ?: true
                }
                .filter { it1 ->
                    type?.let { it == "全部" || it1.roomTypeName == it } ?: true
                }
                .filter { it1 ->
                    status?.let { s -> ROOM_STATUS.firstOrNull { it.first == s }?.second == "全部" || it1.roomState == s } ?: true
                }
                .filter { it1 ->
                    searchText?.let { listOf(it1.roomCode, it1.floorName, it1.roomName, it1.bedName, it1.roomTypeName).joinToString("").contains(it) } ?: true
                }
                .groupBy { it.roomTypeName?.oe1 }
                .map {
                    // The first room of each group stands as its key and gives the header its type
                    // id and name.
                    it.value.first() to it.value
                }.toMap()
                .map {
                    // A new header is built on every run. It takes the expanded flag of the
                    // previous header with the same roomTypeId, or true for a type not seen
                    // before.
                    RoomModel().apply {
                        roomTypeId = it.key.roomTypeId
                        roomTypeName = it.key.roomTypeName
                        roomListSize = it.value.size
                        expanded = dataMapList.find { it1 -> it1.first.roomTypeId == it.key.roomTypeId }?.first?.expanded ?: true
                        roomTypeSort = it.value.firstOrNull()?.roomTypeSort
                    } to it.value.sortedWith(Comparator { o1, o2 ->
                        if (o1 != null && o2 != null) {
                            // Rooms are ordered by roomCode, then by floorName. If either side is
                            // null, that key counts as equal.
                            var compare: Int = o1.roomCode?.let { it1 -> o2.roomCode?.let { it2 -> compareValues(it1, it2) } }?:0
                            if (compare == 0) {
                                compare = o1.floorName?.let { it1 -> o2.floorName?.let { it2 -> compareValues(it1, it2) } }?:0
                            }
                            compare
                        } else 0
                    })
                }.sortedBy { it.first.roomTypeSort }
                .toMutableList()
            // The groups have already been sorted by roomTypeSort, which with sortedBy puts null
            // sort values first.
            dataMapList.clear()
            dataMapList.addAll(tmpDataMapList)
            val tmpDataList = mutableListOf<RoomModel>()
            dataMapList.toList().forEach {
                // Rooms follow their header only while it is expanded; collapsed groups show just
                // the header with its count.
                tmpDataList.add(it.first.apply { setItemType(1) })
                if (it.first.expanded) {
                    tmpDataList.addAll(it.second)
                }
            }
            // The result is posted through the view's lifecycle scope. If the view is already
            // gone, the value is null and the result is dropped.
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                dataList.clear()
                dataList.addAll(tmpDataList)
                if (isInit) {
                    adapter.setList(dataList)
                } else {
                    adapter.setDiffNewData(dataList.toMutableList())
                }
                requireView().findViewById<SwipeRefreshLayout>(R.id.room_manager_refresh).isRefreshing = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the executor thread behind the dispatcher.
        dispatcher.close()
    }

    companion object {
        /**
         * The fragment keeps subject for its whole life and collects it while its view exists.
         */
        fun newInstance(subject: MutableSharedFlow<Int>): RoomManagerFragment {
            return RoomManagerFragment(subject)
        }
    }

}
