/*
 * Builds RecyclerView and ViewPager2 adapters from small lambdas and wires them to their views.
 * The quick-adapter factories (plain, multi-type and section) store the row's item and adapter on
 * the holder before running the caller's bind block. withRecyclerView then attaches an adapter
 * and, when given a callback, adds long-press drag reordering. The fragment pager adapters serve a
 * fixed list, and the withViewPager helpers keep each tab's selected state in step with the pager
 * on both tab clicks and page changes. The Paging helpers build a page-numbered PagingDataAdapter,
 * show an empty view or a refresh spinner from its load states, and stream the pages into it.
 */
package com.torvivo.www.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionEntity
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.R
import java.util.Collections
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * pagingStart uses this as the page size, the prefetch distance and the initial load size, so the
 * first load asks for as many rows as every later load.
 */
const val PAGE_SIZE = 20

/**
 * This is the key of the first page. pagingStart starts from it, falls back to it when a key is
 * null, and gives it no previous key.
 */
const val PAGE_FIRST = 1


/**
 * Toggles the tapped row and clears every other row. Unlike checkSingle, tapping a row that is
 * already checked unchecks it, so no row is left checked. For example, with [true, false, false]
 * and row 0 tapped, the result is all false and only row 0 is notified.
 */
fun <T : ItemCheckable> ItemModel<T>.checkSingle2() {
    adapter.data.forEachIndexed { i, it ->
        //不是当前的，就回复为未选中
        if (it != item) (it.checked).also { old ->
            it.checked = false
            // Only rows that were checked before are rebound, so rows that were already unchecked
            // cause no redraw.
            if (old) adapter.notifyItemChanged(i)
        }


        //当前的就切换一下
        if (it == item) {
            // Rows are matched with ==, so every row that equals item is flipped. Equal duplicates
            // therefore all toggle together.
            it.checked = !it.checked
            adapter.notifyItemChanged(i)
        }
    }
}

/**
 * Sets checked to true only on rows equal to item, so tapping the checked row keeps it checked.
 * Only rows whose flag changed are notified. For example, with [false, true, false] and row 2
 * tapped, rows 1 and 2 are rebound.
 */
fun <T : ItemCheckable> ItemModel<T>.checkSingle() {
    adapter.data.forEachIndexed { i, it ->
        val old = it.checked
        it.checked = it == item
        if (old != it.checked) adapter.notifyItemChanged(i)
    }
}

/**
 * Flips only the tapped item and leaves the others as they are. The row is rebound at the
 * ItemModel's position rather than found by searching data.
 */
fun <T : ItemCheckable> ItemModel<T>.checkMultiple() {
    item.checked = !item.checked
    adapter.notifyItemChanged(position)
}


fun <T : Any?> RecyclerView.withItem(
    layout: Int,
    initData: List<T?>? = null,
    emptyLayout: Int? = null,
    convert: EasyHolder<T>.() -> Unit
): BaseQuickAdapter<T, EasyHolder<T>> {
    // No drag callback is passed here, so the list cannot be reordered by dragging.
    return adapterCreate(layout, initData, emptyLayout, convert).withRecyclerView(this)
}

fun <T : Any?> adapterCreate(
    layout: Int,
    initData: List<T?>? = null,
    emptyLayout: Int? = null,
    convert: EasyHolder<T>.() -> Unit
):
        BaseQuickAdapter<T, EasyHolder<T>> {
    // Null entries are dropped and the rest are copied into a new mutable list, so later adapter
    // edits do not touch the caller's list. A null initData is passed on as null.
    val list = initData?.mapNotNull { it }?.toMutableList<T>()
    return object : BaseQuickAdapter<T, EasyHolder<T>>(layout, list) {
        override fun convert(holder: EasyHolder<T>, item: T) {
            // The item and adapter are set before the bind block runs, so the block can read both
            // from its holder receiver.
            holder.item = item
            holder.adapter = this
            convert.invoke(holder)
        }

        // The empty view is inflated only once the adapter is attached, because it needs the
        // RecyclerView's context and parent. With attachToRoot set to false, the view is inflated
        // but not added to the RecyclerView.
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            if (emptyLayout != null) setEmptyView(
                LayoutInflater.from(recyclerView.context).inflate(
                    emptyLayout,
                    recyclerView, false
                )
            )
        }


    }
}

// Form with a row click in place of the bind block; `none` keeps trailing lambdas on the original.
fun <T : Any?> adapterCreate(layout: Int, initData: List<T?>? = null, itemClick: (T) -> Unit, none: Unit = Unit) =
    adapterCreate<T>(layout, initData) { onItemClick { itemClick(it) } }

/** Inserts the rows at position; a null list inserts nothing. */
fun <T> BaseQuickAdapter<T, *>.insertData(position: Int, list: Collection<T>?) {
    if (list != null) addData(position, list)
}

/** Removes count rows from position on. */
fun <T> BaseQuickAdapter<T, *>.removeRange(position: Int, count: Int) {
    // Each removal shifts the following rows up by one, so the same index is removed count times.
    // For example, position 2 with count 3 removes the rows that were at 2, 3 and 4.
    repeat(count) { removeAt(position) }
}

fun <T : MultiItemEntity> multiItemAdapterCreate(
    layouts: Array<Pair<Int, Int>>,
    initData: MutableList<T>? = null,
    emptyLayout: Int? = null,
    convert: EasyHolder<T>.() -> Unit
):
        BaseMultiItemQuickAdapter<T, EasyHolder<T>> {
    // initData is passed in without a copy, so the adapter works on the caller's own list.
    return object : BaseMultiItemQuickAdapter<T, EasyHolder<T>>(initData) {
        init {
            // Every (viewType, layout) pair is registered in init, before any row can be created.
            layouts.forEach {
                addItemType(it.first, it.second)
            }
        }

        override fun convert(holder: EasyHolder<T>, item: T) {
            holder.item = item
            holder.adapter = this
            convert.invoke(holder)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            if (emptyLayout != null) setEmptyView(
                LayoutInflater.from(recyclerView.context).inflate(
                    emptyLayout,
                    recyclerView, false
                )
            )
        }

        override fun onViewRecycled(holder: EasyHolder<T>) {
            super.onViewRecycled(holder)
        }
    }
}

// Form with (viewType to layout) pairs and a row click in place of the bind block.
fun <T : MultiItemEntity> multiItemAdapterCreate(vararg layouts: Pair<Int, Int>, listData: MutableList<T>? = null, itemClick: (T) -> Unit) =
    multiItemAdapterCreate(arrayOf(*layouts), listData) { onItemClick { itemClick(it) } }

// Section form: header rows bind with headerLayout, the others with layout; the holder's onHasTitle/onHasItem pick.
fun <T : SectionEntity> adapterSection(
    headerLayout: Int,
    layout: Int,
    initData: List<T?>? = null,
    convert: EaseSectionHolder<T>.() -> Unit
): BaseSectionQuickAdapter<T, EaseSectionHolder<T>> {
    // As in adapterCreate, nulls are dropped and the rows are copied into a new list.
    val list = initData?.mapNotNull { it }?.toMutableList<T>()
    return object : BaseSectionQuickAdapter<T, EaseSectionHolder<T>>(headerLayout, layout, list) {
        // The row type follows isHeader alone, whatever itemType the entry gives.
        override fun getDefItemViewType(position: Int) =
            if (data[position].isHeader) SectionEntity.HEADER_TYPE else SectionEntity.NORMAL_TYPE

        // The call resolves to the member convert below, so header rows also get their item and
        // adapter set before the shared block runs.
        override fun convertHeader(helper: EaseSectionHolder<T>, item: T) = convert(helper, item)

        override fun convert(holder: EaseSectionHolder<T>, item: T) {
            holder.item = item
            holder.adapter = this
            convert.invoke(holder)
        }
    }
}

fun <T : SectionEntity> BaseSectionQuickAdapter<T, EaseSectionHolder<T>>.withRecyclerView(recyclerView: RecyclerView) =
    apply { recyclerView.adapter = this }


// Call form withRecyclerView(adapter, recyclerView).
@JvmName("withRecyclerViewForm") fun <T : Any?> withRecyclerView(adapter: BaseQuickAdapter<T, EasyHolder<T>>, recyclerView: RecyclerView) =
    adapter.withRecyclerView(recyclerView)

fun <T : Any?> BaseQuickAdapter<T, EasyHolder<T>>.withRecyclerView(
    recyclerView: RecyclerView,
    /**
     * 1：左右拖动
     * 2：上下拖动
     * 其他：任意方向拖动
     */
    orientation: Int = 0,
    onChange: (
        // The adapter is the block's receiver.
        BaseQuickAdapter<T, EasyHolder<T>>.(
        srcPos: Int,
        fromPos: Int, toPos: Int
    ) -> Unit
    )? = null

) = apply {
    // The adapter is always attached. The drag helper is added only when onChange is given.
    recyclerView.adapter = this
    if (onChange != null)
        ItemTouchHelper(
            object : ItemTouchHelper.Callback() {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // An orientation of 1 allows horizontal dragging only, and 2 allows vertical
                    // dragging only. Any other value allows dragging in all four directions.
                    val dragFlags = when (orientation) {
                        1 -> ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT)


                        2 -> ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)


                        else -> ItemTouchHelper.UP.or(ItemTouchHelper.DOWN)
                            .or(ItemTouchHelper.LEFT).or(ItemTouchHelper.RIGHT)
                    }
                    // Swiping is turned off, which is why onSwiped is left empty.
                    val swipeFlags = 0
                    return makeMovementFlags(dragFlags, swipeFlags)
                }

                // orgPos holds the position where the drag began. fromPos and toPos hold the last
                // single step reported by onMoved, and -1 means no step has happened yet.
                var orgPos = -1
                var fromPos = -1
                var toPos = -1


                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Asks the parent not to intercept the touch, so an enclosing scrolling view
                    // does not take over the gesture during a drag.
                    recyclerView.parent.requestDisallowInterceptTouchEvent(true)
                    val fromPosition = viewHolder.layoutPosition //拖动的position
                    val toPosition = target.layoutPosition //目标position
                    //得到当前拖动的item数据和目标位置之间的所有数据
                    //更改数据集合数据顺序
                    //更新UI
                    if (fromPosition < toPosition) {
                        // Adjacent swaps bubble the dragged row to its target. For example, moving
                        // from 1 to 4 swaps (1,2), (2,3) and (3,4), so the row ends at 4 and rows
                        // 2 to 4 each move up one place.
                        for (i in fromPosition until toPosition) {
                            Collections.swap(data, i, i + 1)
                        }
                    } else {
                        // This is the mirror case: moving from 4 to 1 swaps (4,3), (3,2) and
                        // (2,1).
                        for (i in fromPosition downTo toPosition + 1) {
                            Collections.swap(data, i, i - 1)
                        }
                    }
                    //通知RecyclerView已经移动
                    notifyItemMoved(fromPosition, toPosition)
                    // Returning true tells ItemTouchHelper the move was made, which leads to the
                    // onMoved call below.
                    return true
                }

                override fun onMoved(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    fromPos: Int,
                    target: RecyclerView.ViewHolder,
                    toPos: Int,
                    x: Int,
                    y: Int
                ) {
                    super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
                    // Only the latest step is kept, so over a drag of several steps fromPos can
                    // differ from orgPos.
                    this.fromPos = fromPos
                    this.toPos = toPos
                }

                override fun onSelectedChanged(
                    viewHolder: RecyclerView.ViewHolder?,
                    actionState: Int
                ) {
                    super.onSelectedChanged(viewHolder, actionState)
                    when (actionState) {
                        ItemTouchHelper.ACTION_STATE_IDLE -> {
                            LogUtil.e(
                                "Lists===>",
                                "onSelectedChanged,ACTION_STATE_IDLE,fromPos=$fromPos,toPos=$toPos"
                            )
                            // The callback fires once, when the drag is released, and only if at
                            // least one move happened and the row ended somewhere other than where
                            // it started. A drag from 2 to 3 and back to 2 leaves orgPos equal to
                            // toPos, so nothing is reported.
                            if (!(fromPos == -1 || toPos == -1 || orgPos == toPos))
                                onChange?.invoke(this@withRecyclerView, orgPos, fromPos, toPos)
                        }
                        ItemTouchHelper.ACTION_STATE_DRAG -> {
                            // The positions are reset at the start of each drag, so a drag with no
                            // moves cannot report the steps of an earlier drag.
                            orgPos = viewHolder?.layoutPosition ?: -1
                            fromPos = -1
                            toPos = -1
                            LogUtil.e(
                                "Lists===>",
                                "onSelectedChanged,ACTION_STATE_DRAG,position=${viewHolder?.layoutPosition ?: -1}"
                            );
                        }
                        else -> {

                        }
                    }
                }

                //这个方法监听左右滑动
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                //是否可以拖拽,这里返回ture 也可以在Item的xml对应的地方添加事件处理
                override fun isLongPressDragEnabled(): Boolean {
                    // A long press on any row starts a drag, without a separate drag handle.
                    return true
                }


            }
        ).attachToRecyclerView(recyclerView)
}



fun <T : Any?> BaseQuickAdapter<T, EasyHolder<T>>.withEmptyLayout(emptyLayout: Int) = apply {
    setEmptyView(emptyLayout)
}


/**
 * The flow is returned without being collected. Rows are appended only while the caller collects
 * it, and each emitted list is added to the existing rows rather than replacing them.
 */
fun <T> BaseQuickAdapter<T, EasyHolder<T>>.withDataFlow(dataFlow: Flow<List<T>>) = dataFlow.onEach {
    addData(it)
}

fun <T : Any?> BaseQuickAdapter<T, EasyHolder<T>>.withHeaderLayout(
    layout: Int,
    onInt: (View.() -> Unit)? = null
) = apply {
    // The header is inflated without a parent from the adapter's context, added at index 0, and
    // then passed to onInt for setup.
    val header = LayoutInflater.from(context).inflate(layout, null, false)
    setHeaderView(header, 0)
    onInt?.invoke(header)
}


fun FragmentActivity.adapterViewPager(vararg list: Fragment) =
    adapterViewPager(list.toList())

fun Fragment.adapterViewPager(vararg list: Fragment) =
    adapterViewPager(list.toList())

fun Fragment.adapterViewPager(
    list: List<Fragment>,
) = object : FragmentStateAdapter(this) {
    // Page i shows list[i], and the page count always equals the list size.
    override fun getItemCount() = list.size

    override fun createFragment(position: Int) = list[position]

}


fun FragmentActivity.adapterViewPager(
    list: List<Fragment>,
) = object : FragmentStateAdapter(this) {
    override fun getItemCount() = list.size

    override fun createFragment(position: Int) = list[position]

}

// Static call forms: adapterViewPager(activity, …) and adapterViewPager(fragment, …).
@JvmName("adapterViewPagerForm1") fun adapterViewPager(a: FragmentActivity, vararg list: Fragment) = a.adapterViewPager(list.toList())
@JvmName("adapterViewPagerForm2") fun adapterViewPager(a: FragmentActivity, list: List<Fragment>) = a.adapterViewPager(list)
@JvmName("adapterViewPagerForm3") fun adapterViewPager(f: Fragment, vararg list: Fragment) = f.adapterViewPager(list.toList())
@JvmName("adapterViewPagerForm4") fun adapterViewPager(f: Fragment, list: List<Fragment>) = f.adapterViewPager(list)

fun FragmentStateAdapter.withViewPager(
    viewPager2: ViewPager2,
    vararg tabs: View?,
    onSelect: View.(Boolean) -> Unit = {}
) = apply {
    viewPager2.adapter = this
    // If the first tab is null, no tab is marked selected at the start.
    tabs.firstOrNull()?.isSelected = true
    tabs.firstOrNull()?.onSelect(true)
    tabs.forEach { tv ->
        tv?.onClick {
            tabs.filterNotNull().forEach { i ->
                i.onSelect(i == tv)
                i.isSelected = i == tv
            }
            // The index is looked up in the full vararg, nulls included, so tab i always maps to
            // page i. The page changes without a smooth scroll.
            viewPager2.setCurrentItem(tabs.indexOf(tv), false)
        }
    }
    // Swiping updates the tabs the same way a click does, marking tab i selected exactly when i
    // equals the new page.
    viewPager2.setOnPageChange { page ->
        tabs.forEachIndexed { i, it ->
            it?.onSelect(i == page)
            it?.isSelected = i == page
        }
    }
}

fun FragmentStateAdapter.withViewPager(
    viewPager2: ViewPager2,
    tabLayout: TabLayout,
    vararg tabs: Pair<Int, String?>
) = apply {
    viewPager2.adapter = this
    // Tab creation is delegated to the TabLayout helper, which is handed the same ViewPager2.
    tabLayout.withViewPager(viewPager2, *tabs)
}


fun FragmentStateAdapter.withViewPager(
    viewPager2: ViewPager2,
    tabLayout: TabLayout,
    vararg tabs: String,
    size: Int = 14.dp
) = apply {
    viewPager2.adapter = this
    // The titles and the size, which defaults to 14.dp, are passed on unchanged to the TabLayout
    // helper.
    tabLayout.withViewPager(viewPager2, arrayOf(*tabs), size)
}

fun FragmentStateAdapter.withViewPagerRv(
    viewPager2: ViewPager2,
    viewPagerTab: RecyclerView,
    tabs: List<String>
) = apply {
    viewPager2.adapter = this

    // Selection is keyed by tab text, so tabs with the same title share one flag, and indexOf
    // always returns the first of them. The first tab starts selected. An empty list leaves the
    // map empty.
    val selectStatus = tabs.associateWith { false }.toMutableMap().apply {
        this[tabs.firstOrNull() ?: return@apply] = true
    }
    // The previously selected row is tracked so that both the old row and the new row can be
    // rebound on each change.
    var lastSelect = 0
    // The tab strip has its itemAnimator set to null, so these rebinds redraw without change
    // animations.
    val adapter = adapterCreate(R.layout.tv_selectable, tabs) {
        onHasItem {
            (itemView as? TextView)?.text = it
            itemView.isSelected = selectStatus[it] == true
        }
        onItemClick {
            val page = tabs.indexOf(it)
            tabs.forEach { tab -> selectStatus[tab] = tab == it }
            // Calls through bindingAdapter, the ViewHolder's own adapter, because the local
            // adapter value is not yet assigned while this lambda is being built.
            bindingAdapter?.notifyItemChanged(lastSelect)
            bindingAdapter?.notifyItemChanged(page)
            lastSelect = page
            viewPager2.setCurrentItem(page, false)
        }
    }.withRecyclerView(viewPagerTab.apply { itemAnimator = null })

    // Runs on every page change. The notify calls sit inside the loop, so after the first pass
    // lastSelect already equals page, and the later passes only rebind page again.
    viewPager2.setOnPageChange { page ->
        tabs.forEachIndexed { i, it ->
            selectStatus[it] = i == page
            adapter.notifyItemChanged(page)
            adapter.notifyItemChanged(lastSelect)
            lastSelect = page
        }
    }
}

fun <T : Any> adapterPaging(
    layout: Int,
    convert: EasyPagingHolder<T>.() -> Unit
): PagingDataAdapter<T, EasyPagingHolder<T>> {
    val diffCallback = object : DiffUtil.ItemCallback<T>() {
        // Both checks use equals, so an item whose fields change counts as a removal plus an
        // insertion rather than an in-place update.
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
    return object : PagingDataAdapter<T, EasyPagingHolder<T>>(diffCallback) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EasyPagingHolder<T>(LayoutInflater.from(parent.context).inflate(layout, parent, false))

        override fun onBindViewHolder(holder: EasyPagingHolder<T>, position: Int) {
            // A null item skips binding. pagingStart turns placeholders off, so its items are not
            // null.
            holder.item = getItem(position) ?: return
            holder.convert()
        }
    }
}


fun <T : Any> PagingDataAdapter<T, EasyPagingHolder<T>>.withRecyclerView(
    recyclerView: RecyclerView,
    emptyView: View? = null
) = apply {
    addLoadStateListener {
        if (emptyView != null) {
            if (it.source.refresh is LoadState.NotLoading) {
                // The list counts as empty only when the refresh has finished, append has reached
                // the end, and no rows have loaded. The RecyclerView and the empty view are then
                // swapped. While a refresh is loading, the current visibility is kept.
                val isEmpty = it.append.endOfPaginationReached && this@withRecyclerView.itemCount < 1
                recyclerView.isVisible = !isEmpty
                emptyView.isGone = !isEmpty
            }
        }
    }
    recyclerView.adapter = this
    // Turning off the item animator stops rows from flashing when pages are diffed in.
    recyclerView.itemAnimator = null
}


fun <T : Any> PagingDataAdapter<T, EasyPagingHolder<T>>.withRefresher(
    refresh: SwipeRefreshLayout
) = apply {
    // The spinner follows the refresh load state. A pull calls refresh, which asks the Pager's
    // factory for a new PagingSource.
    addLoadStateListener { refresh.isRefreshing = it.refresh is LoadState.Loading }
    refresh.setOnRefreshListener {
        this@withRefresher.refresh()
    }

}

/**
 * Returns the Job from launchIn. The pages are collected in lifeScope, and each PagingData
 * generation is handed to submitData.
 */
fun <T : Any> PagingDataAdapter<T, EasyPagingHolder<T>>.pagingStart(
    lifeScope: LifecycleCoroutineScope,
    data: (suspend (Int) -> List<T>)
) =
    Pager(
        PagingConfig(
            pageSize = PAGE_SIZE,
            prefetchDistance = PAGE_SIZE,
            enablePlaceholders = false,
            initialLoadSize = PAGE_SIZE
        ),
        initialKey = PAGE_FIRST
    ) {
        object : PagingSource<Int, T>() {
            /**
             * With a null refresh key, a refresh falls back to PAGE_FIRST and restarts from the
             * first page.
             */
            override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
                val page = params.key ?: PAGE_FIRST
                return try {
                    val list = data(page)
                    // For example, page 1 with 20 rows gives prevKey null and nextKey 2. Only an
                    // empty page ends paging, so a short page that is not empty still leads to a
                    // request for the next page.
                    LoadResult.Page(
                        data = list,
                        prevKey = if (page == PAGE_FIRST) null else page - 1,
                        nextKey = if (list.isEmpty()) null else page + 1
                    )
                } catch (e: Exception) {
                    // A failed fetch becomes an error load state instead of an exception thrown
                    // out of load.
                    LoadResult.Error(e)
                }
            }
        }
    }.flow.onEach { submitData(it) }.launchIn(lifeScope)



/**
 * Each read creates a new manager, so one value must not be shared between two RecyclerViews.
 */
val Context.layoutManagerGrid2 get() = GridLayoutManager(this, 2)

val Context.layoutManagerGrid3 get() = GridLayoutManager(this, 3)

fun RecyclerView.withGrid(span: Int) = apply {
    // Replaces any layout manager already set on this RecyclerView.
    this.layoutManager = GridLayoutManager(this.context, span)
}

fun RecyclerView.withList(orientation: Int = LinearLayoutManager.VERTICAL) = apply {
    // Uses a linear layout in the given orientation, never reversed, in place of the current
    // layout manager.
    this.layoutManager = LinearLayoutManager(this.context, orientation, false)
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("layoutManagerGrid2OfContext") fun Context.getLayoutManagerGrid2() = layoutManagerGrid2
@JvmName("layoutManagerGrid2Of") fun getLayoutManagerGrid2(x: Context) = x.layoutManagerGrid2
/**
 * These wrappers forward to the extension forms above and add no behaviour of their own.
 */
@JvmName("checkSingleForm1") fun <T : ItemCheckable> checkSingle(m: ItemModel<T>) = m.checkSingle()
@JvmName("checkMultipleForm2") fun <T : ItemCheckable> checkMultiple(m: ItemModel<T>) = m.checkMultiple()
@JvmName("withGridForm3") fun withGrid(rv: RecyclerView, span: Int) = rv.withGrid(span)
