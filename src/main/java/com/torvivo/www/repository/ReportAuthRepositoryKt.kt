/*
 * Builds four picker dialogs on BaseActivity through pickerTitle: a single-choice store switcher
 * over a list the caller passes in, a multi-choice permission picker grouped by category, a
 * single-choice store list loaded from the network, and a multi-choice person picker. Each dialog
 * finds its search field and button, binds an adapter to the dialog's RecyclerView, and runs a
 * search lambda both on text changes and on button clicks. Text changes reach the lambda through a
 * callbackFlow collected in dialog.dialogScope, whose awaitClose removes the watcher when that
 * scope ends. Selection lives in each model's checked flag, which the item binders read for
 * colours and visibility.
 */
package com.torvivo.www.repository

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AuthConfigModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.pickerTitle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**门店切换列表*/
fun BaseActivity.pickerSwitchAuthOrgList(
    title: String = "门店切换",
    checkedOrg: RetOrgModel? = null,
    authList: List<RetOrgModel>? = null,
    block: (org: RetOrgModel, life: DialogLifeCycle) -> Unit
) {
    pickerTitle(R.layout.simple_rv_org_search, title, 349.getDp()) {
        // No request runs in this picker, so the progress bar is hidden before the list is bound.
        findDialogView<ProgressBar>(R.id.item_progress).visibility = View.GONE
        //顶部搜索框
        val editSearch = findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search)
        editSearch.hint = "请输入门店名称"
        //搜索按钮
        val viewSearch = findDialogView<ShadowLayout>(com.mxkl.sass.R.id.btn_search)
        //选中门店处理
        checkedOrg?.let {
            // Matching is by orgId, so a different instance with the same id still selects the
            // entry; when checkedOrg is null, the checked flags the list arrived with are left as
            // they are.
            authList?.forEach { i ->
                i.checked = i.orgId == it.orgId
            }
        }
        //加载布局
        val adapter = adapterCreate(R.layout.picker_item_layout_org, authList) {
            onHasItem {
                setText(R.id.item_name, orgName)
                setTextColor(
                    R.id.item_name,
                    if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                )
                //选标志
                setTextColor(
                    R.id.item_sel,
                    if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                )
                setGone(R.id.item_sel, !checked)
            }
            onItemClick {
                // block is called after checkSingle, so any selection change it makes is already
                // in place when the caller gets the item; the dialog is passed along so the caller
                // can decide what to do with it.
                checkSingle()
                //返回选择结果
                block(item, dialog)
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))
        //定位到匹配的门店
        val search: (String) -> Unit = { key ->
            val index = adapter.data.indexOfFirst { it.orgName?.contains(key, ignoreCase = true) == true }
            if (index >= 0) {
                // This search scrolls rather than filters, and it matches case-insensitively: with
                // names ["北门", "东门"] and key "东", index is 1 and the list scrolls there. An empty
                // key matches the first store with a non-null name, and no match leaves the
                // position unchanged.
                adapter.recyclerView.scrollToPosition(index)
            }
        }
        dialog.dialogScope.launch {
            callbackFlow {
                // trySend does not suspend inside the listener, and a null Editable is sent as an
                // empty string.
                val watcher = editSearch.doAfterTextChanged { trySend(it?.toString().orEmpty()) }
                awaitClose { editSearch.removeTextChangedListener(watcher) }
            }.collectLatest { key -> search(key) }
        }
        // The button reruns the search for the current text, which scrolls back to the match after
        // the user has moved the list.
        viewSearch.onClick {
            search(editSearch.text.toString())
        }
    }
}

/**权限操作范围列表*/
fun BaseActivity.pickerAnalyseAuth(
    title: String = "权限管理",
    checkedAuths: List<String>? = null,
    block: (authList: List<AuthConfigModel>, life: DialogLifeCycle) -> Unit
) {
    pickerTitle(R.layout.simple_rv_vertical_search, title, 349.getDp()) {
        // mapNotNull skips emissions with a null retData; each non-null list runs the setup below
        // again and builds a new adapter.
        netClient.getReportAuthList().mapNotNull { it.retData }.onEach { authList ->
            //已选权限
            val selAuthList: MutableList<AuthConfigModel> = mutableListOf()
            // A sub-auth is checked only when its code is in checkedAuths, so a null checkedAuths
            // leaves every item unchecked; selAuthList starts with the pre-checked items, so
            // confirming without taps returns them.
            authList.forEach { group ->
                group.subAuths.forEach { authItem ->
                    authItem.checked = checkedAuths?.contains(authItem.code) == true
                    if (authItem.checked) selAuthList.add(authItem)
                }
            }

            //搜索框
            val editSearch = findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search)
            editSearch.hint = "请搜索权限"
            //搜索按钮
            val viewSearch = findDialogView<ShadowLayout>(com.mxkl.sass.R.id.btn_search)

            //加载布局
            val outAdapter = adapterCreate(R.layout.picker_item_report_auth, authList) {
                onHasItem {
                    setText(R.id.item_name, name)
                    val subAuthList: List<AuthConfigModel> = subAuths
                    getView<RecyclerView>(R.id.item_rv).apply {
                        // Each group row gets its own four-column grid, and AuthSpanSizeLookup
                        // gives placeholder entries all four spans.
                        layoutManager = GridLayoutManager(context, 4).apply {
                            spanSizeLookup = AuthSpanSizeLookup(subAuthList)
                        }
                        adapter = adapterCreate(R.layout.picker_item_report_auth_sub, subAuthList) {
                            onHasItem {
                                setText(R.id.item_name, "%s".format(name))
                                setTextColor(
                                    R.id.item_name,
                                    if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                                )
                                //选标志
                                setTextColor(
                                    R.id.item_sel,
                                    if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                                )
                                setGone(R.id.item_sel, !checked)
                            }
                            onItemClick {
                                checkMultiple()
                                // item.checked is read after checkMultiple, so the add or remove
                                // follows whatever state that call leaves; selAuthList is shared
                                // by every group's inner adapter.
                                if (item.checked) selAuthList.add(item) else selAuthList.remove(item)
                            }
                        }
                    }
                }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))

            //过滤列表
            val search: (String) -> Unit = { key ->
                outAdapter.setList(authList.filter { group ->
                    key.isEmpty() || group.subAuths.any { it.name?.contains(key, ignoreCase = true) == true } == true
                })
            }
            // The search keeps whole groups: a group stays when any of its sub-auth names contains
            // the key, ignoring case, and all of its sub-auths stay visible. For example, key "销售"
            // keeps a group with ["销售额", "库存"] and shows both, while an empty key restores every
            // group.
            callbackFlow {
                val watcher = editSearch.doAfterTextChanged { trySend(it?.toString().orEmpty()) }
                awaitClose { editSearch.removeTextChangedListener(watcher) }
            }.onEach { key -> search(key) }.launchIn(dialog.dialogScope)
            viewSearch.onClick {
                search(editSearch.text.toString())
            }
            //返回选择结果
            findDialogView<View>(R.id.btn_confirm).onClick {
                // block receives selAuthList itself, not a copy, so further taps while the dialog
                // is open change the list the caller holds.
                block(selAuthList, dialog)
            }
        }.launchIn(dialog.dialogScope)
    }
}

/**行政组织列表*/
fun BaseActivity.pickerAuthOrgList(
    title: String = "门店切换",
    checkedOrg: RetOrgModel? = null,
    block: (org: RetOrgModel) -> Unit
) {
    pickerTitle(R.layout.simple_rv_org_search, title, 349.getDp()) {
        // The setup runs inside a coroutine because the store list must be awaited with first()
        // before the adapter is built.
        dialog.dialogScope.launch {
            //顶部搜索框
            val editSearch = findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search)
            editSearch.hint = "请输入门店名称"
            //搜索按钮
            val searchBtn = findDialogView<ShadowLayout>(com.mxkl.sass.R.id.btn_search)
            // The stores come from the chain org list (RetOrgModel has no enable flag, so every
            // listed store is kept). This call suspends until the list is loaded.
            val orgList = netClient.getChainOrgReportAuthList().first().retData.orEmpty()
            // The progress bar is hidden only after first() has returned, and a null retData gives
            // an empty list.
            findDialogView<ProgressBar>(R.id.item_progress).visibility = View.GONE
            //选中门店处理
            checkedOrg?.let { org ->
                orgList.forEach {
                    // Without checkedOrg, every store keeps the checked value it arrived with.
                    it.checked = (it.orgId == org.orgId)
                }
            }
            //适配器原列表
            val originList = orgList
            //加载布局
            val adapter = adapterCreate(R.layout.picker_item_layout_org, orgList) {
                onHasItem {
                    setText(R.id.item_name, orgName)
                    setTextColor(
                        R.id.item_name,
                        if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                    )
                    //选标志
                    setTextColor(
                        R.id.item_sel,
                        if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                    )
                    setGone(R.id.item_sel, !checked)
                }
                onItemClick {
                    // Only the store is passed back; unlike pickerSwitchAuthOrgList, block gets no
                    // dialog.
                    checkSingle()
                    //返回选择结果
                    block(item)
                }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))
            //过滤列表
            val search: (String) -> Unit = { query ->
                val mFilterList = originList.filter {
                    // Filtering always starts from originList, so deleting characters widens the
                    // result again; an empty query shows every store, and a store with a null
                    // orgName appears only then.
                    query.isEmpty() || it.orgName?.contains(query, ignoreCase = true) == true
                }
                adapter.setList(mFilterList)
            }
            // The collection runs in a child coroutine because collectLatest suspends until the
            // flow closes; if it were collected inline, the button handler below would not be set
            // while the dialog is open.
            launch {
                callbackFlow {
                    val watcher = editSearch.doAfterTextChanged { trySend(it?.toString().orEmpty()) }
                    awaitClose { editSearch.removeTextChangedListener(watcher) }
                }.collectLatest { key -> search(key) }
            }
            searchBtn.onClick {
                search(editSearch.text.toString())
            }
        }
    }
}


/**成员添加*/
fun BaseActivity.pickerAuthPerson(
    title: String = "添加用户",
    orgId: String? = null,
    excludePerson: List<RetDataPerson>? = null,
    block: (person: List<RetDataPerson>, life: DialogLifeCycle) -> Unit
) {
    pickerTitle(R.layout.simple_rv_grid3_search, title, 349.getDp()) {
        // Each non-null person list is filtered by id against excludePerson before binding, so
        // excluded people are neither shown nor returned; a null excludePerson removes nobody.
        netClient.getPersonList(orgId).mapNotNull { it.retData }.onEach { personList ->
            //排除人员
            val excludeIds = excludePerson?.map { ex -> ex.id } ?: emptyList()
            //适配器原列表
            val originList = personList.filter { p -> p.id !in excludeIds }
            //搜索框
            val editSearch = findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search)
            editSearch.hint = "请输入人员名称"
            //搜索按钮
            val searchBtn = findDialogView<ShadowLayout>(com.mxkl.sass.R.id.btn_search)
            //加载布局
            val adapter = adapterCreate(R.layout.picker_item_person_layout, originList) {
                onHasItem {
                    setText(R.id.item_name, name)
                    //选中视图
                    setGone(R.id.item_sel, !checked)
                    //选中背景
                    setGone(R.id.item_bg, !checked)
                }
                onItemClick {
                    checkMultiple()
                }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))
            //过滤列表
            val search: (String) -> Unit = { query ->
                val mFilterList = originList.filter {
                    // The filtered list holds the same person objects as originList, so checked
                    // flags survive a search.
                    query.isEmpty() || it.name?.contains(query, ignoreCase = true) == true
                }
                adapter.setList(mFilterList)
            }
            callbackFlow {
                val watcher = editSearch.doAfterTextChanged { trySend(it?.toString().orEmpty()) }
                awaitClose { editSearch.removeTextChangedListener(watcher) }
            }.onEach { key -> search(key) }.launchIn(dialog.dialogScope)
            searchBtn.onClick {
                search(editSearch.text.toString())
            }
            //返回选择结果
            findDialogView<View>(R.id.btn_confirm).onClick {
                // Confirm reads from originList, not from the visible list, so people checked and
                // then hidden by a search are still returned. For example, checking A, searching
                // "B" and confirming returns A plus any checked B.
                block(originList.filter { it.checked }, dialog)
            }
        }.launchIn(dialog.dialogScope)
    }
}
