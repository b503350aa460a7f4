/*
 * Loads the picker's item list from the network, then shows it as category tabs with one paging
 * fragment per category, plus a search box and an optional sex toggle. The fetched list is marked
 * with the old selection and a first letter, then filtered by the search key and grouped by letter
 * into pages. Fragments report check changes through a shared flow, which updates the single
 * selected item and refreshes every page. On submit, the block receives the current sex and
 * selected item.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getChineseFirstLetter
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.setOnPageChange
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withViewPager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun loadPickerItemList(
    sex: Int?,
    model: PickerModel,
    isAll: Boolean,
    techCode: String?,
    activity: BaseActivity,
    category: IntArray,
    block: (sex: Int?, item: PersonItem?) -> Unit,
    old: PersonItem?
) {
    // Replay of 1 lets the collector launched later still get a selection emitted before it
    // started, and the extra buffer slot lets a second value be handed over without the emitter
    // suspending.
    val selChanged = MutableSharedFlow<Pair<Boolean, PersonItem>>(1, 1)
    var searchKey: String? = null
    var selItem: PersonItem? = null

    var selSex = sex
    val itemCategory = model.findDialogView<RecyclerView>(R.id.item_category)
    // Swiping is disabled, so pages change only when a category tab is clicked.
    val vp = model.findDialogView<ViewPager2>(R.id.item_vp).also { it.isUserInputEnabled = false }
    val fragments = mutableListOf<ItemListFragment>()

    val itemSex = model.findDialogView<AppCompatTextView>(R.id.item_sex).also { sexView ->
        sexView.isVisible = sex != null
    }

    val initSex: (Int?) -> Unit = { itemSex.isSelected = it == 1 }
    initSex(selSex)

    itemSex.onClick {
        // A null sex becomes 1 on the first click, although the toggle is hidden in that case.
        selSex = if (selSex == 1) 2 else 1
        initSex(selSex)
    }

    // The lambda reads the vars at dismissal time, so later toggles and selections are what get
    // submitted.
    model.onSubmitDismiss { block(selSex, selItem) }

    // The page limit counts blank keys too, and -1 is the ViewPager2 default when there are no
    // categories. Blank keys are dropped from both tabs and fragments in the same map order, so
    // tab positions match page indices.
    val showData: (LinkedHashMap<String, List<PersonItem>>) -> Unit = { data ->
        vp.offscreenPageLimit = if (data.keys.isEmpty()) -1 else data.keys.size
        val tmpCats = data.keys.map { category -> object { val name: String? = category } }
            .filter { !it.name.isNullOrBlank() }
        val adapter = adapterCreate(
            R.layout.item_layout_item_category,
            tmpCats
        ) { onItemClick { vp.currentItem = position } }
        vp.setOnPageChange { adapter.notifyDataSetChanged() }

        adapter.withRecyclerView(itemCategory)
        fragments.clear()
        fragments += data.filterKeys { it.isNotBlank() }.values.map { items -> ItemListFragment(items, selChanged) }
        adapterViewPager(activity, fragments)
            .withViewPager(model.findDialogView<ViewPager2>(R.id.item_vp))
    }

    // Filters by the search key and groups the items into category pages
    val handleData: (List<PersonItem>, String?) -> Unit = { list, key ->
        val tmpData = LinkedHashMap<String, List<PersonItem>>()
        list.filter { key.isNullOrBlank() || it.name.orEmpty().contains(key) }
            .groupBy { it.letter.orEmpty() }
            .let { tmpData.putAll(it) }
        showData(tmpData)
    }

    val c = activity.netClient
    // Tech offers ids [3,5] and all items are [3,4,5]: with isAll, item 4 is flagged forced;
    // without isAll, only 3 and 5 remain.
    val n: List<PersonItem> = if (isAll) {
        if (techCode != null) {
            val items = c.getPersonItemList(category, techCode = techCode).retData
                ?.filterNotNull()
                ?.mapNotNull { it.itemId }
                ?: emptyList()

            val all = c.getItemListAll(category).retData?.filterNotNull() ?: emptyList()

            // Items the technician does not offer are flagged as forced
            all.onEach { it.isForce = !items.contains(it.id) }
        } else {
            c.getItemListAll(category).retData?.filterNotNull() ?: emptyList()
        }
    } else {
        val items = c.getPersonItemList(category, techCode = techCode).retData
            ?.filterNotNull()
            ?.mapNotNull { it.itemId }
            ?: emptyList()
        (c.getItemListAll(category).retData?.filterNotNull() ?: emptyList())
            .filter { items.contains(it.id) }
    }

    n.onEach {
        // Only items whose id equals the old selection's id start checked.
        it.checked = it.id == old?.id
        if (it.checked) {
            selItem = it
        }
        it.letter = it.name.getChineseFirstLetter()
    }

    handleData(n, searchKey)

    // Fragments are rebuilt on each search, so only the current pages get refreshed.
    selChanged.onEach { (checked, item) ->
        selItem = if (checked) item else null
        fragments.forEach { it.refreshDataList(selItem) }
    }.launchIn(model.dialog.dialogScope)

    model.findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.item_search)
        .getChangeFlow()
        .debounce(300)
        .collectLatest {
            searchKey = it?.toString()
            handleData(n, searchKey)
        }
}
