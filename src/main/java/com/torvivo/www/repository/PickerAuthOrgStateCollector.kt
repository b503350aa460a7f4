/*
 * Drives an org picker dialog from report-auth states. LOADING shows the progress bar. SUCCEED
 * hides it and wires up the search field, list adapter and search button. Any other state asks the
 * repository to load orgs. List rows come from the repository's orgAuthList, and both typing and
 * the search button feed one OrgListSearch over the adapter's data.
 */
package com.torvivo.www.repository

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.PickerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

class PickerAuthOrgStateCollector(
    private val pickerTitle: PickerModel,
    private val checkedOrg: RetOrgModel?,
    private val activity: BaseActivity,
    private val block: (RetOrgModel?) -> Unit
) : FlowCollector<OrgAuthState> {
    /**
     * Holds the typing-watch coroutine from the latest SUCCEED, so that a repeated SUCCEED can
     * cancel it rather than leave two watchers searching the same list.
     */
    private var searchJob: Job? = null

    override suspend fun emit(value: OrgAuthState) {
        when (value) {
            OrgAuthState.LOADING -> {
                val progressBar = pickerTitle.findDialogView(R.id.item_progress) as ProgressBar
                progressBar.visibility = View.VISIBLE
            }
            OrgAuthState.SUCCEED -> {
                val progressBar = pickerTitle.findDialogView(R.id.item_progress) as ProgressBar
                progressBar.visibility = View.GONE

                val editSearch =
                    pickerTitle.findDialogView(com.mxkl.sass.R.id.view_search) as AppCompatEditText
                editSearch.hint = "请输入门店名称"

                // Returning true consumes the touch, so the field's own handling never runs. Focus
                // is dropped and requested again, and the soft keyboard is then shown explicitly.
                editSearch.setOnTouchListener { v, _ ->
                    // initial no focus state
                    v.isFocusable = false
                    v.isFocusableInTouchMode = false
                    v.clearFocus()

                    // focusable state
                    v.isFocusable = true
                    v.isFocusableInTouchMode = true
                    v.requestFocus()
                    activity.showSoftInputMethod(v, 1)
                    true
                }

                val viewSearch = pickerTitle.findDialogView(com.mxkl.sass.R.id.btn_search) as ShadowLayout
                val orgAuthList = ReportAuthRepository.shared().orgAuthList

                // Marks only the org whose orgId matches the earlier choice. With no earlier
                // choice, items keep whatever checked flags they already carry.
                if (checkedOrg != null && orgAuthList != null) {
                    orgAuthList.forEach {
                        it.checked = it.orgId == checkedOrg.orgId
                    }
                }
                val orgBinder = OrgListItemBinder(pickerTitle, block)
                val adapterOrg = adapterCreate<RetOrgModel>(
                    R.layout.picker_item_layout_org,
                    orgAuthList
                ) {
                    orgBinder(this)
                }

                val simpleRvVertical =
                    pickerTitle.findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView
                val adapterDataCollection =
                    adapterOrg.withRecyclerView(simpleRvVertical)
                val search = OrgListSearch(adapterDataCollection)

                searchJob?.cancel()
                // The scope reuses the collecting coroutine's context, so this job is that
                // coroutine's child and ends when collection is cancelled.
                searchJob = CoroutineScope(currentCoroutineContext()).launch {
                    // Waits for 200 ms without changes before searching, and collectLatest cancels
                    // a running search when newer text arrives. Typing a, ab, abc within 200 ms
                    // runs a single search, for abc.
                    editSearch.getChangeFlow().debounce(200)
                        .collectLatest {
                            search(it)
                        }
                }

                // Searches the current text at once, skipping the debounce.
                viewSearch.onClick {
                    search(editSearch.text.toString())
                }
            }
            else -> {
                // Any other state asks the repository to load the org auth data.
                ReportAuthRepository.shared().getReportOrgAuth(activity.application as App)
            }
        }
    }

}
