/*
 * Shows a staff-picker dialog: it fetches the person list over the network, marks and filters
 * people against the caller's arguments, and splits them into two tabbed StaffFragment pages by
 * deptId. Both pages share one mutable selection list and a shared flow of (flag, person) pairs,
 * and the flow's collector applies the maxCount rule and refreshes the count label. A debounced
 * search box and a clear button reload both pages, and submit hands the dialog and the selection
 * to block. The Fragment overload calls the Activity one only when its activity is a BaseActivity,
 * and otherwise returns null.
 */
package com.torvivo.www.utils.picker

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterViewPager
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withViewPager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.mxkl.sass.R as SassR

/**
 * 人员选择
 * @param block 确认后回调
 */
fun BaseFragment.pickerStaffNew(
    title: String? = null,
    maxCount: Int = 6,
    list: List<RetDataPerson>? = null,//已选
    excludeList: List<String>? = null,// 不需要展示的人员 code
    deptId: Int? = null,// 类型
    isMajor: Boolean? = null,// true 对应 1，false 对应 2
    block: (DialogLifeCycle, List<RetDataPerson>) -> Unit,
) = (requireActivity() as? BaseActivity)?.pickerStaffNew(
    title,
    maxCount,
    list,
    excludeList,
    deptId,
    isMajor,
    block
)

fun BaseActivity.pickerStaffNew(
    title: String? = null,
    maxCount: Int = 6,
    list: List<RetDataPerson>? = null,//已选
    excludeList: List<String>? = null,// 不需要展示的人员 code
    deptId: Int? = null,// 类型
    isMajor: Boolean? = null,// true 对应 1，false 对应 2
    block: (DialogLifeCycle, List<RetDataPerson>) -> Unit,
) {
    sub(netClient.getPersonList()) {
        pickerTitle(R.layout.picker_staff_new, title ?: "选择开房人", getDp(520)) {
            // checked is set on every fetched person, matched by code, before any filtering, so
            // excluded people are marked too.
            val source = this@sub.retData.orEmpty().onEach {
                it.checked = list?.any { a -> a.code == it.code } == true
            }
            val data = source
                .filter {
                    // A null excludeList keeps everyone; otherwise a person stays only if their
                    // code is not in the list.
                    excludeList == null || excludeList.contains(it.code) == false
                }
                .filter {
                    deptId == null || it.deptId == deptId
                }
                .filter {
                    // isMajor true keeps people whose isMajor is 1, and false keeps those with 2.
                    isMajor == null || it.isMajor == if (isMajor) 1 else 2
                }
            // The selection holds the filtered objects from data rather than those in list, so
            // preselected people removed by the filters are dropped.
            val selDataList = arrayListOf<RetDataPerson>().also {
                data.forEach {s->
                    if(list?.any { it.code == s.code } == true){
                        it.add(s)
                    }
                }
            }
            findDialogView<View>(R.id.text_hint).isVisible = maxCount != 1
            findDialogView<AppCompatTextView>(SassR.id.text_sel_count).text =
                "已选${selDataList.size}人"
            // The buffer lets up to 10 events wait for the collector without holding up the
            // sender.
            val subject = MutableSharedFlow<Pair<Int, RetDataPerson>>(extraBufferCapacity = 10)
            subject
                .onEach {
                    // In single mode a positive flag replaces the whole selection with that
                    // person, and any other flag empties it.
                    if (maxCount == 1) {
                        if (it.first > 0) {
                            selDataList.clear()
                            selDataList.add(it.second)
                        } else {
                            selDataList.clear()
                        }
                    } else {
                        if (it.first > 0) {
                            val selPerson =
                                selDataList.firstOrNull { a -> a.code == it.second.code }
                            // Adds only new codes below the limit; with maxCount 6 and six
                            // selected, a seventh person is not added.
                            if (selPerson == null && selDataList.size < maxCount) {
                                selDataList.add(it.second)
                            }
                        } else {
                            selDataList.removeAll { a -> a.code == it.second.code }
                        }
                    }
                    findDialogView<AppCompatTextView>(SassR.id.text_sel_count).text =
                        "已选${selDataList.size}人"
                }
                .launchIn(dialog.dialogScope)
            val viewSearch = findDialogView<AppCompatEditText>(SassR.id.view_search).apply {
                hint = "请输入名称/工号"
            }

            // The first page gets deptId 1 and the second deptId 2, so people with any other
            // deptId appear on neither tab.
            val fs = listOf(
                StaffFragment(selDataList, data.filter { it.deptId == 1 }, subject),
                StaffFragment(selDataList, data.filter { it.deptId == 2 }, subject),
            )
            // A limit of 2 keeps both pages alive, so each of them can be reloaded when the search
            // text changes.
            findDialogView<ViewPager2>(SassR.id.vp_content).offscreenPageLimit = 2
            adapterViewPager(
                this@pickerStaffNew,
                fs
            ).withViewPager(
                findDialogView<ViewPager2>(SassR.id.vp_content),
                findDialogView<TabLayout>(SassR.id.layout_tab),
                "楼面", "技师"
            )
            dialog.dialogScope.launch {
                // Waits 300 ms after the last edit, and collectLatest cancels a reload still
                // running when a newer key arrives.
                viewSearch.getChangeFlow().debounce(300).collectLatest { key ->
                    fs.forEach {
                        it.loadData(key)
                    }
                }
            }
            findDialogView<AppCompatTextView>(R.id.text_clear).onClick {
                // Each person is unchecked before the list is emptied, then both pages reload with
                // the current search text so their checks redraw.
                selDataList.forEach {
                    it.checked = false
                }
                selDataList.clear()
                findDialogView<AppCompatTextView>(SassR.id.text_sel_count).text =
                    "已选${selDataList.size}人"
                fs.forEach {
                    it.loadData(viewSearch.text.toString())
                }
            }
            onSubmit {
                // block gets the live selDataList itself, not a snapshot.
                block(dialog, selDataList)
            }
        }
    }
}
