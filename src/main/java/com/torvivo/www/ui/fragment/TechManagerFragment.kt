/*
 * Shows technicians as a grid grouped under post headers that can be collapsed, filtered by search
 * text, post, state and sex. Data arrives from the shared TechRepository list, or through its
 * subscription, into handleData. On one single-thread dispatcher, handleData filters that data,
 * groups it by post name, builds header items that keep their expanded state, and flattens the
 * result into dataList. The list then goes to the adapter on the main thread as a diff. Setting
 * any filter property reruns handleData, and each value from the subject flow sets the dark-mode
 * flag and forces every row to rebind.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.PopupMenu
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
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.repository.TechRepository
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.RecyclerViewAtViewPager2
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.hideSoftInputMethod
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onEnd
import com.torvivo.www.utils.onSearch
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors

/** 深色模式 */
var isDeepColorMode = 0

/**
 * @Description: 技师列表界面
 */
class TechManagerFragment(
    private val subject: MutableSharedFlow<Int>
) : BaseFragment(R.layout.fragment_tech_manager) {

    /**
     * Assigned in onViewCreated. handleData touches it only through the view lifecycle scope, so a
     * filter set before a view exists only rebuilds the data lists.
     */
    internal lateinit var adapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>

    /** 岗位 */
    internal var gw: String? = null
        set(value) {
            field = value
            // Runs handleData with no data, so the stored originData is filtered again under the
            // new value.
            handleData()
        }

    /** 排序方式 */
    internal var order: String? = null
        set(value) {
            field = value
            handleData()
        }

    /** 岗位列表 */
    private var postList: List<PostModel>? = null

    /** 搜索文本 */
    internal var searchText: String? = null
        set(value) {
            field = value
            handleData()
        }

    /** 性别 */
    internal var sex: String? = null
        set(value) {
            field = value
            handleData()
        }

    /** 状态 */
    internal var state: String? = null
        set(value) {
            field = value
            handleData()
        }

    /** 排序方式条件 */
    val ORDERS = listOf("排位顺序", "最快下钟")

    /** 原始数据 */
    private var originData = mutableListOf<TechnicianInfo>()

    /** 整理后的数据（map） */
    val dataMapList = mutableListOf<Pair<TechnicianInfo, List<TechnicianInfo>>>()

    /** 整理后的数据 */
    val dataList = mutableListOf<TechnicianInfo>()

    // 单线程调度器
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    override fun onDestroy() {
        super.onDestroy()
        // Frees the single thread behind handleData and the dark-mode snapshot once the fragment
        // itself is destroyed.
        dispatcher.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 全局配置：深色/浅色模式
        isDeepColorMode = requireActivity().getAppShp().getInt("key_deep_mode", 0)
        // Compared against isDeepColorMode in areContentsTheSame. It is updated only in the diff's
        // commit callback after a mode switch, so while that diff runs the two differ and every
        // pair reports changed contents.
        var newDeepColorMode = isDeepColorMode

        // 获取岗位列表
        sub(netClient.getPostComboBoxList(2)) {

            // Read by handleData to find each header's postTypeSort; before this is set, the
            // lookup there yields null.
            postList = retData

            // 岗位
            requireView().findViewById<TextView>(R.id.room_manager_tab_gw).text = gw ?: "岗位"
            requireView().findViewById<TextView>(R.id.room_manager_tab_gw).onClick {
                // 岗位筛选
                val tab = it
                PopupMenu(requireContext(), tab).apply {
                    menu.add("岗位")
                    // Builds the menu from this response's list, headed by the placeholder entry
                    // so the post filter can be cleared.
                    this@sub.retData?.forEach { post -> menu.add(post.postName) }
                    setOnMenuItemClickListener { menuItem ->
                        val title = menuItem.title.toString()
                        // Picking the placeholder sets gw to null, which disables the post filter;
                        // any other title filters by exact postName. Both go through the gw setter
                        // and rerun handleData.
                        gw = title.takeIf { it != "岗位" }
                        tab.text = title
                        true
                    }
                }.show()
            }

            // 状态
            requireView().findViewById<TextView>(R.id.room_manager_tab_status).text = state ?: "状态"
            requireView().findViewById<TextView>(R.id.room_manager_tab_status).onClick { StatusPickerClick(this@TechManagerFragment)(it) }

            // 性别
            requireView().findViewById<TextView>(R.id.room_manager_tab_sex).text = sex ?: "性别"
            requireView().findViewById<TextView>(R.id.room_manager_tab_sex).onClick {
                // 性别筛选
                val tab = it
                PopupMenu(requireContext(), tab).apply {
                    menu.add("性别")
                    // handleData maps "男" to sex 1 and "女" to sex 0; the placeholder clears the
                    // filter.
                    listOf("男", "女").forEach { menu.add(it) }
                    setOnMenuItemClickListener { menuItem ->
                        val title = menuItem.title.toString()
                        sex = title.takeIf { it != "性别" }
                        tab.text = title
                        true
                    }
                }.show()
            }

            // 排序方式
            requireView().findViewById<TextView>(R.id.room_manager_tab_order).text = order ?: "排序"
            requireView().findViewById<TextView>(R.id.room_manager_tab_order).onClick {
                val tab = it
                PopupMenu(requireContext(), tab).apply {
                    // Only ORDERS entries are offered, so once an order is chosen, order cannot go
                    // back to null from this menu.
                    ORDERS.forEach { menu.add(it) }
                    setOnMenuItemClickListener { menuItem ->
                        val title = menuItem.title.toString()
                        order = title
                        tab.text = title
                        true
                    }
                }.show()
            }

            // 拉取数据
            if (TechRepository.shared().originDataList.isEmpty()) {
                // With an empty cache a load is requested and its result arrives through the
                // subscription below; otherwise the cached list is rendered at once.
                TechRepository.shared().loadData()
            } else {
                handleData(TechRepository.shared().originDataList)
            }

            // 注册数据监听
            TechRepository.shared().subscribe(viewLifecycleOwner.lifecycleScope) { _, data ->
                handleData(data)
            }
        }
        // 点击搜索：开启搜索框，关闭tab栏
        requireView().findViewById<TextView>(R.id.room_manager_tech_search_img).onClick {
            // Opening search animates the search bar in, focuses the field and shows the keyboard,
            // and hides the tab bar only after the animation ends so the two never overlap
            // mid-animation.
            val anim = AnimationUtils.loadAnimation(me, R.anim.et_on)
            requireView().findViewById<RelativeLayout>(R.id.room_manager_tech_search_layout)
                .startAnimation(anim)
            requireView().findViewById<RelativeLayout>(R.id.room_manager_tech_search_layout)
                .visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.room_manager_tech_search_et).requestFocus()
            anim.onEnd {
                requireView().findViewById<LinearLayoutCompat>(R.id.room_manager_tech_tab_layout)
                    .visibility =
                    View.GONE
            }
            requireActivity().showSoftInputMethod(
                requireView().findViewById<EditText>(R.id.room_manager_tech_search_et)
            )
        }

        // 关闭搜索：
        // 搜索框内有文本：清空搜索框并重新加载数据
        // 搜索框内无文本：关闭键盘、关闭搜索框、开启tab栏
        requireView().findViewById<ImageFilterView>(R.id.room_manager_tech_search_close)
            .onClick {
                // Clearing the text fires the text watcher below, which after 250 ms sets
                // searchText to an empty value and so turns the name filter off; the repository is
                // also asked to reload.
                if (requireView().findViewById<EditText>(R.id.room_manager_tech_search_et).text.isNotEmpty()) {
                    // 清空搜索文本
                    requireView().findViewById<EditText>(R.id.room_manager_tech_search_et)
                        .setText("")
                    TechRepository.shared().loadData()
                } else {
                    // On close the tab bar reappears at once, while the search bar is set to GONE
                    // only when its exit animation finishes.
                    val anim = AnimationUtils.loadAnimation(me, R.anim.et_off)
                    requireView().findViewById<RelativeLayout>(R.id.room_manager_tech_search_layout)
                        .startAnimation(anim)
                    requireView().findViewById<LinearLayoutCompat>(R.id.room_manager_tech_tab_layout)
                        .visibility =
                        View.VISIBLE
                    anim.onEnd {
                        requireView().findViewById<RelativeLayout>(R.id.room_manager_tech_search_layout)
                            .visibility =
                            View.GONE
                    }
                    requireActivity().hideSoftInputMethod(requireView().findViewById<EditText>(R.id.room_manager_tech_search_et))
                }
            }
        // 键盘搜索键
        requireView().findViewById<EditText>(R.id.room_manager_tech_search_et).onSearch { }
        // Shared by every text change: each change cancels the pending job, so only text left
        // unchanged for 250 ms reaches searchText. For example, typing "a" then "b" within 250 ms
        // cancels the "a" job and sets searchText to "ab" once.
        var job: Job? = null
        // 文本监听，延迟触发搜索
        requireView().findViewById<EditText>(R.id.room_manager_tech_search_et)
            .doOnTextChanged { text, _, _, _ ->
                job?.cancel()
                job = lifecycleScope.launch {
                    delay(250)
                    searchText = text?.toString()
                }
            }
        // 初始化适配器
        adapter = multiItemAdapterCreate(
            arrayOf(
                1 to R.layout.item_type_layout,
                0 to R.layout.item_tech_manager_item
            ),
            arrayListOf<TechnicianInfo>()
        ) {
            // 获取对象
            onHasItem { item ->
                itemView.isSelected = item.itemType == 1 && item.expanded
            }
            // 条目点击
            onItemClick { item ->
                if (item.itemType == 1) {
                    // 展开/收起岗位分组
                    item.expanded = !item.expanded
                    // The header in the adapter is the same object stored in dataMapList, so
                    // flipping expanded here is what handleData reads back when it rebuilds the
                    // list.
                    itemView.isSelected = item.expanded
                    handleData()
                } else optMenuClick(item)
            }
        }.withRecyclerView(requireView().findViewById<RecyclerViewAtViewPager2>(R.id.room_manager_rv_tech))

        // 去除闪烁
        requireView().findViewById<RecyclerViewAtViewPager2>(R.id.room_manager_rv_tech).itemAnimator?.changeDuration =
            0

        // 设置缓存池
        requireView().findViewById<RecyclerViewAtViewPager2>(R.id.room_manager_rv_tech)
            .setRecycledViewPool(RecyclerView.RecycledViewPool())
        (requireView().findViewById<RecyclerViewAtViewPager2>(R.id.room_manager_rv_tech).layoutManager as GridLayoutManager).apply {
            // Assumes a 3-column grid: headers (itemType 1) take all 3 spans and technicians take
            // 1 each; positions outside the data fall back to 1.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 越界判断，分类标题占满一行
                    return if (position in (0 until adapter.data.size) && adapter.data[position].itemType == 1) {
                        3
                    } else {
                        1
                    }
                }
            }
        }

        // Headers are identified by postId and technicians by code; items of different types are
        // never the same.
        adapter.setDiffCallback(object : DiffUtil.ItemCallback<TechnicianInfo>() {
            override fun areItemsTheSame(oldItem: TechnicianInfo, newItem: TechnicianInfo): Boolean {
                return if (oldItem.itemType == newItem.itemType) {
                    when (oldItem.itemType) {
                        1 -> {
                            oldItem.postId == newItem.postId
                        }

                        else -> {
                            oldItem.code == newItem.code
                        }
                    }
                } else {
                    false
                }
            }

            override fun areContentsTheSame(oldItem: TechnicianInfo, newItem: TechnicianInfo): Boolean {
                // 深色模式切换后需要重新绑定
                return newDeepColorMode == isDeepColorMode && oldItem == newItem
            }
        })

        // 深色模式切换时刷新列表
        subject.onEach { mode ->
            isDeepColorMode = mode
            // Takes the snapshot on the dispatcher thread, the same thread that clears and refills
            // dataList, so it never copies a half-built list.
            adapter.setDiffNewData(withContext(dispatcher) { dataList.toMutableList() }) {
                // Reached after this diff is applied; from then on, items compare by equality
                // alone until the next mode change.
                newDeepColorMode = mode
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // 下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.tech_manager_refresh)
            .setOnRefreshListener {
                TechRepository.shared().loadData()
            }
    }

    /**
     * 处理数据
     */
    private fun handleData(data: List<TechnicianInfo>? = null) {
        // Every read and write of originData, dataMapList and dataList happens on this single
        // thread, so calls run one after another in launch order.
        lifecycleScope.launch(dispatcher) {

            // True when nothing has been stored yet, such as the first delivery; the diff callback
            // then scrolls to the top.
            val isInit = originData.isEmpty()

            // 对原始数据重新赋值
            if (data != null) {
                // A null argument (from a filter setter or a header toggle) keeps the previous
                // originData.
                originData.clear()
                originData.addAll(data)
            }

            // Filters apply in sequence, then technicians are grouped by postName; each group's
            // first technician supplies the header's post fields.
            val tmpDataMapList = originData.asSequence().filter {
                // 搜索
                if (!searchText.isNullOrEmpty()) {
                    // Case-sensitive substring match on name; technicians with a null name are
                    // dropped while a search is active.
                    it.name?.contains(searchText!!) == true
                } else {
                    true
                }
            }.filter {
                // 岗位
                if (!gw.isNullOrEmpty()) {
                    it.postName == gw
                } else {
                    true
                }
            }.filter {
                // 状态
                if (!state.isNullOrEmpty()) {
                    // The state is a PERSON_STATUS label, as StatusPickerClick offers them.
                    StateFilter(this@TechManagerFragment)(it)
                } else {
                    true
                }
            }.filter {
                // 性别
                if (!sex.isNullOrEmpty()) {
                    // Any other non-empty sex value lets every technician through.
                    when (sex) {
                        "男" -> it.sex == 1
                        "女" -> it.sex == 0
                        else -> true
                    }
                } else {
                    true
                }
            }.groupBy {
                // 按岗位分组
                it.postName
            }.map { (_, u) ->
                u.first() to u
            }.toMap().map {
                // 防止二次加载时原状态丢失，这里做获取原状态并赋值的方法
                TechnicianInfo().apply {
                    // Each header is a new TechnicianInfo built from the group's first technician,
                    // not that technician itself.
                    postId = it.key.postId
                    postName = it.key.postName
                    // Copies expanded from the previous header with the same postId; a post not
                    // seen before starts expanded. This keeps collapse state across reloads and
                    // filter changes.
                    expanded = dataMapList.firstOrNull { pair ->
                        pair.first.postId == it.key.postId
                    }?.first?.expanded ?: true
                    // For a technician with postType 2, the sort key comes from the first post
                    // with postType 2; otherwise from the post whose id equals the technician's
                    // postId. Groups are then sorted ascending by this key.
                    postTypeSort = postList?.firstOrNull { post ->
                        if (it.key.postType != null && it.key.postType == 2) {
                            post.postType == 2
                        } else {
                            post.id == it.key.postId
                        }
                    }?.sort.oe
                    // Counts technicians left after filtering; with 3 of 5 technicians of a post
                    // matching the search, the header records 3.
                    techListSize = it.value.size
                } to it.value
            }.sortedBy { it.first.postTypeSort }.toMutableList()

            // 刷新map数据
            dataMapList.clear()
            dataMapList.addAll(tmpDataMapList)

            // 列表数据
            dataList.clear()
            // Each header, marked itemType 1, is followed by its technicians only when expanded.
            // Groups A (expanded, 2 technicians) and B (collapsed, 3) give 4 rows: A, a1, a2, B.
            dataList.addAll(dataMapList.toList().flatMap {
                ArrayList<TechnicianInfo>().apply {
                    add(it.first.apply {
                        this.itemType = 1
                    })
                    if (it.first.expanded) {
                        addAll(it.second)
                    }
                }
            })

            // A separate copy is handed to the adapter, so later runs that clear dataList do not
            // change the list being diffed.
            val newDataList = dataList.toMutableList()
            // Uses the current view lifecycle scope; with no view the render step, including
            // ending the refresh indicator, is skipped.
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.Main) {
                // 渲染adapter
                adapter.setDiffNewData(newDataList) {
                    // Runs after the diff is committed, so on first load the scroll applies to the
                    // new rows.
                    if (isInit) {
                        requireView().findViewById<RecyclerViewAtViewPager2>(R.id.room_manager_rv_tech).scrollToPosition(
                            0
                        )
                    }
                }
                // 控制刷新加载UI
                requireView().findViewById<SwipeRefreshLayout>(R.id.tech_manager_refresh).isRefreshing =
                    false
            }
        }
    }

    /**
     * 更新技师状态
     */
    fun TechnicianInfo.updateState(
        type: Int,
        remark: String = "",
        isCan: Boolean = false,
        block: () -> Unit = {}
    ): Job {
        // Sends this technician's code with type, remark and isCan through updatePersonState
        // wrapped by dialogProgress, and runs block only when isSuccess for this fragment is true;
        // the Job from sub is returned.
        return sub(netClient.updatePersonState(code, type, remark, isCan).dialogProgress(me)) {
            if (isSuccess(this@TechManagerFragment)) {
                block()
            }
        }
    }

    // Call form updateState(data, type, remark, isCan) { … }; a null remark goes as ""
    @JvmName("updateStateForm") fun updateState(data: TechnicianInfo, type: Int, remark: String?, isCan: Boolean, block: () -> Unit = {}) =
        data.updateState(type, remark ?: "", isCan, block)

    companion object {
        // The same flow passed here drives the dark-mode refresh in onViewCreated.
        fun newInstance(subject: MutableSharedFlow<Int>) = TechManagerFragment(subject)
    }
}
