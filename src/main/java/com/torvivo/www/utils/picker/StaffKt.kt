/*
 * Shows a searchable single-choice dialog of people fetched from the network and passes the person
 * checked at submit to the callback. The fragment variant delegates to the activity variant only
 * when its host activity is a BaseActivity. Inside the dialog, the fetched list is pre-checked,
 * filtered by excluded codes, department and isMajor, and shown in a RecyclerView. It is then
 * refiltered from the full fetched list on debounced text input or a search-button click.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * 选狗腿子
 */
fun BaseFragment.pickerStaff(
    title: String? = null,
    person: RetDataPerson? = null,
    excludeList: List<String>? = null,
    deptId: Int? = null,
    isMajor: Boolean? = null,
    block: (RetDataPerson?) -> Unit
): Unit? = (this.requireActivity() as? BaseActivity)?.pickerStaff(title, person, excludeList, deptId, isMajor, block)

/**
 * 选狗腿子
 */
fun BaseActivity.pickerStaff(
    title: String? = null,
    person: RetDataPerson? = null,
    excludeList: List<String>? = null,
    deptId: Int? = null,
    isMajor: Boolean? = null,
    block: (RetDataPerson?) -> Unit
) {
    sub(netClient.getPersonList()) {
        pickerTitle(
            R.layout.simple_rv_vertical_search,
            title ?: "选择开房人",
            getDp(327)
        ) {
            findDialogView<View>(com.mxkl.sass.R.id.layout_search).visibility = View.VISIBLE
            val editSearch = findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search).apply {
                hint = "请输入名称/工号"
                // Dropping and then regaining focus before showing the soft keyboard makes each
                // touch bring the keyboard up. Returning true consumes the touch event.
                setOnTouchListener { v, event ->
                    v.isFocusable = false
                    v.isFocusableInTouchMode = false
                    v.clearFocus()
                    v.isFocusable = true
                    v.isFocusableInTouchMode = true
                    v.requestFocus()
                    showSoftInputMethod(v, 1)
                    true
                }
            }
            val viewSearch = findDialogView<ShadowLayout>(com.mxkl.sass.R.id.btn_search)
            val data = this@sub.retData ?: emptyList()
            // Check flags are set on the fetched objects themselves, so search results, which
            // reuse those objects, keep them.
            if (person == null) data.firstOrNull()?.checked = true else data.forEach { it.checked = it.code == person.code }
            // A null or empty filter argument keeps everyone. isMajor true keeps entries whose
            // isMajor is 1, and false keeps entries whose isMajor is 2.
            val tmpData = data.filter { o -> if (excludeList.isNullOrEmpty()) true else excludeList.contains(o.code).not() }
                .filter { o -> if (deptId == null) true else o.deptId == deptId }
                .filter { o -> if (isMajor == null) true else o.isMajor == if (isMajor) 1 else 2 }
            val adapter = adapterCreate<RetDataPerson>(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    setText(R.id.item_name, "${name.getOe()}(${code.getOe()})")
                    setTextColor(R.id.item_name, if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content, if (checked) Color.parseColor("#F0EFFF") else Color.parseColor("#FFFFFF"))
                }
                onItemClick { checkSingle() }
                // On submit, the callback gets the first checked entry in the adapter's current
                // list, or null if no shown entry is checked.
                onSubmitDismiss { block(this@adapterCreate.data.firstOrNull { o -> o.checked }) }
            }.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))
            // The index is -1 when no shown entry has the given person's code, and then the list
            // is not scrolled.
            val index = tmpData.indexOfFirst { o -> o.code == person?.code }
            if (index != -1) findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical).scrollToPosition(index)
            // An empty key keeps every entry; otherwise the name or code must contain the key,
            // case-sensitively. For example, key "01" matches code "A010". The same three filters
            // as the initial list follow.
            fun search(key: String) {
                adapter.setNewInstance(this@sub.retData?.filter { o -> if (TextUtils.isEmpty(key)) true else o.name?.contains(key) == true || o.code?.contains(key) == true }
                    ?.filter { o -> if (excludeList.isNullOrEmpty()) true else excludeList.contains(o.code).not() }
                    ?.filter { o -> if (deptId == null) true else o.deptId == deptId }
                    ?.filter { o -> if (isMajor == null) true else o.isMajor == if (isMajor) 1 else 2 }
                    ?.toMutableList())
            }
            // Search runs once typing pauses for 200 ms. collectLatest cancels an unfinished
            // search when newer text arrives.
            dialog.dialogScope.launch { editSearch.getChangeFlow().debounce(200).collectLatest { search(it) } }
            // The button searches at once with the current text, without waiting for the debounce.
            viewSearch.onClick {
                search(editSearch.text.toString())
            }
        }
    }
}
