/*
 * Shows a two-column grid of person items for each extra post the user adds, with each post's
 * section made of a header row, one title row per group key, and that group's items.
 * Pull-to-refresh runs loadData, which hands the response to fillLoadedData on the IO dispatcher.
 * The add button opens a post picker, appends the chosen post to extraList and rebuilds the rows
 * through initDataList. initDataList builds rows in the background and swaps them into dataList on
 * the main thread; the span lookup and item decoration both index into dataList. The confirm
 * button shows a progress dialog and calls submitPersons on IO.
 */
package com.torvivo.www.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerPost
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.SortedMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManagerTechDePostActivity : BaseActivity(R.layout.activity_manager_tech_de_post) {

    /**
     * Created in onCreate over dataList and bound to the list view.
     */
    private var adapter: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>? = null

    /**
     * Taken from the intent; stays null when no position extra was passed.
     */
    internal var position: Int? = null
    internal var itemData: RetDataPerson? = null
    /**
     * Items keyed by group; initDataList walks it in ascending key order and emits only header
     * rows while it is null.
     */
    internal var dataGroup: SortedMap<Int, List<PersonItem>>? = null
    /**
     * Posts picked by the user; each one becomes one section of rows.
     */
    internal var extraList: MutableList<RetDataPerson> = mutableListOf()

    /**
     * The list the adapter shows, filled in place by initDataList on the main thread.
     */
    internal var dataList: MutableList<PersonItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Moves the action bar down by the status bar height so it starts below the status bar.
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerTechDePostActivity)
        }
        findViewById<AppCompatTextView>(R.id.view_back).onClick { onBackPressedDispatcher.onBackPressed() }

        itemData = intent.getParcelableExtra("data")
        position = intent.getIntExtra("position", -1)
        // -1 means no position was passed
        if (position == -1) {
            position = null
        }

        (findViewById<RecyclerView>(R.id.view_list).layoutManager as? GridLayoutManager)?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Type 0 items take one span and the other row types take two.
            override fun getSpanSize(position: Int): Int {
                return when (dataList[position].itemType) {
                    0 -> 1
                    else -> 2
                }
            }
        }

        findViewById<RecyclerView>(R.id.view_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Avoids indexing into dataList before any rows are loaded.
                if (dataList.isEmpty()) return
                val position = parent.getChildAdapterPosition(view)
                when (dataList[position].itemType) {
                    0 -> {
                        // The first grid column gets a 27dp left inset and the second a 27dp right inset.
                        val spanIndex = (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
                        outRect.left = if (spanIndex % 2 == 0) getDp(27) else getDp(0)
                        outRect.right = if (spanIndex % 2 == 0) getDp(0) else getDp(27)
                        // Extra bottom space for category-2 items at the end of a group or of the list
                        if (dataList[position].category?.takeIf { it == 2 }?.let {
                                (position + 1 < dataList.size && dataList[position + 1].itemType == 2) || (position + 2 < dataList.size && dataList[position + 2].itemType == 2) || (position + 1 >= dataList.size || position + 2 >= dataList.size)
                            } == true) {
                            // Category 2 items get the gap when either of the next two rows is a
                            // type 2 header or the item is one of the last two rows; for example,
                            // position 5 in a list of 7 gives 5 + 2 = 7, which is not below the
                            // size, so 16dp is applied.
                            outRect.bottom = getDp(16)
                        } else {
                            outRect.bottom = getDp(0)
                        }
                    }
                    // Title rows are inset 27dp on both sides.
                    1 -> {
                        outRect.left = getDp(27)
                        outRect.right = getDp(27)
                    }
                    else -> {
                        outRect.left = getDp(0)
                        outRect.right = getDp(0)
                    }
                }
            }
        })

        // Maps item types 2, 1 and 0 to their layouts; ManagerTechDePostItemHandler binds the
        // items and receives both the adapter and the activity.
        adapter = multiItemAdapterCreate(arrayOf(2 to R.layout.item_layout_manager_tech_depost, 1 to R.layout.item_layout_manager_tech_title, 0 to R.layout.item_layout_manager_tech_item), dataList) {
            onHasItem(ManagerTechDePostItemHandler(this, this@ManagerTechDePostActivity))
        }.withRecyclerView(findViewById<RecyclerView>(R.id.view_list))

        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener { loadData() }
        // Starts the refresh, which fires the listener above, so data loads as soon as the screen
        // opens.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()

        findViewById<AppCompatTextView>(R.id.view_add_depost).onClick {
            // Passes the current post (from itemData) and every post already added as unSelect.
            pickerPost(2, unSelect = listOf<PostModel>() + PostModel().apply {
                id = itemData?.postId
            } + extraList.map { PostModel().apply { id = it.postId } }) { post ->
                // the picker hands back one post (or null)
                val posts = listOfNotNull(post)
                if (posts.isEmpty()) return@pickerPost
                posts.forEach { depost ->
                    extraList.add(RetDataPerson().apply {
                        postId = depost.id
                        postName = depost.postName
                    })
                }
                // Rebuilds rows off the main thread; initDataList switches back to Main for the UI
                // updates.
                lifecycleScope.launch(Dispatchers.IO) {
                    initDataList()
                }
            }
        }

        findViewById<ShadowLayout>(R.id.view_ensure).onClick {
            // Passes the dialog to submitPersons.
            val load = this@ManagerTechDePostActivity.dialogProgress()
            load.show()

            lifecycleScope.launch(Dispatchers.IO) {
                submitPersons(this@ManagerTechDePostActivity, load)
            }
        }
    }

    private fun loadData() {
        // Requests items for 1 and 2 and hands the result to fillLoadedData on IO.
        netClient.getItemList(intArrayOf(1, 2)).sub {
            lifecycleScope.launch(Dispatchers.IO) {
                fillLoadedData(this@sub)
            }
        }
    }

    /**
     * For every extra post, adds a type 2 header labelled with its index, then for each group key
     * a type 1 title row (key 1 gets the main label and other keys the other label), followed by
     * copies of that group's items stamped with the post's postId. For example, 2 posts and groups
     * {1: [a, b], 2: [c]} give 1 + (1 + 2) + (1 + 1) = 6 rows per post, 12 rows in all.
     */
    internal suspend fun initDataList() {
        val depost = extraList
        val rows = mutableListOf<PersonItem>()
        depost.forEachIndexed { index, j ->
            rows.add(PersonItem(null, null, null, null).also {
                it.name = "副岗$index：${j.postName}"
                it.postId = j.postId
                it.itemType = 2
            })
            dataGroup?.forEach { (i, d) ->
                rows.add(PersonItem(null, null, i, null).also {
                    it.name = when (i) {
                        1 -> "主项目"
                        else -> "附项目"
                    }
                    it.postId = j.postId
                    it.itemType = 1
                })
                // Copies the items so that setting postId for one section leaves other sections
                // and dataGroup unchanged.
                rows.addAll(d.map { it.copy() }.onEach { it.postId = j.postId })
            }
        }
        // Changes dataList and the adapter on the UI thread, then ends the refresh indicator.
        withContext(Dispatchers.Main) {
            adapter?.setEmptyView(R.layout.empty_data_img4)
            // Refills the same list instance that the span lookup and decoration read.
            dataList.clear()
            dataList.addAll(rows)
            adapter?.setList(dataList)
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }
}
