/*
 * Shows a multi-select person picker in a dialog: the model's people are cut down to deptId 1
 * minus the excluded ids, listed in a RecyclerView, and searchable by name, code or phone. The
 * submit handler passes the checked rows and the dialog to block. Both the search button and
 * debounced text changes rebuild the adapter from that base list, and invoke ends by suspending on
 * the text changes.
 */
package com.torvivo.www.repository

import android.text.TextUtils
import android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class PickerAuthPersonCollector(
    private val pickerTitle: PickerModel,
    private val excludePerson: MutableList<RetDataPerson>?,
    private val pickerAuthPerson: BaseActivity,
    private val block: (MutableList<RetDataPerson>, DialogLifeCycle) -> Unit,
) {
    suspend operator fun invoke(
        model: ResPersonListModel,
    ) {
        pickerTitle.dialog.dialogScope.launch(Dispatchers.Main) {}
        val editSearch = pickerTitle.findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search).apply {
            hint = "请输入搜索手机号/工号/姓名"
            // Turning focusability off and back on forces a new focus request on every touch, so
            // the keyboard is shown even if the field already had focus; returning true consumes
            // the touch before the view's own handling.
            setOnTouchListener { v, event ->
                v.isFocusable = false
                v.isFocusableInTouchMode = false
                v.clearFocus()
                v.isFocusable = true
                v.isFocusableInTouchMode = true
                v.requestFocus()
                pickerAuthPerson.showSoftInputMethod(v, SHOW_IMPLICIT)
                true
            }
        }
        val viewSearch: ShadowLayout = pickerTitle.findDialogView(com.mxkl.sass.R.id.btn_search)

        //过滤数据
        var list: List<RetDataPerson>? = null
        // When excludePerson is null, no person is excluded.
        (excludePerson ?: mutableListOf()).let { exclude ->
            val excludeIds = exclude.map { it.id }
            // If retData is null, list stays null, so the adapter and every search see no rows;
            // for example, ids 1, 2 and 3 with deptId 1 and id 2 excluded leave 1 and 3.
            list = model.retData?.filter {
                it.deptId == 1
            }?.filter {
                excludeIds.contains(it.id).not()
            }
        }

        //填充
        val adapter = adapterCreate(R.layout.item_person, list) {
            onHasItem {
                setText(R.id.item_name, name)
            }
            onItemClick {
                checkMultiple()
            }
            // Submit passes only the rows whose checked flag is set, including rows hidden by a search.
            pickerTitle.onSubmit {
                val values = list.orEmpty().filter { it.checked }.toMutableList()
                block(values, pickerTitle.dialog)
            }
        }.withRecyclerView(pickerTitle.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))

        //监听搜索
        val search = { key: String ->
            val filter: MutableList<RetDataPerson>? = list?.filter {
                // Each search filters the base list rather than the last result, so an empty key
                // brings back every row; matching is a substring test, and a null field never
                // matches.
                TextUtils.isEmpty(key) || it.name?.contains(key) == true || it.code?.contains(
                    key
                ) == true || it.phone?.contains(key) == true
            }?.toMutableList()
            adapter.setNewInstance(filter)
        }
        // The button runs a search on the current text at once, without the debounce.
        viewSearch.onClick {
            search(editSearch.text.toString())
        }

        // A search runs only after 200 ms without new text, and invoke stays suspended here until
        // the flow ends or its coroutine is cancelled.
        editSearch.getChangeFlow()
            .debounce(200)
            .collectLatest { search(it) }
    }
}
