/*
 * Extension functions on BaseActivity open hand-card picker dialogs and return the user's choice
 * through a callback. The two list pickers fill a grid from a shared mutable list and filter it
 * with a debounced search box. They feed that list from an initial network request and from socket
 * messages of type 9, and both paths go through one handler object. On submit, the callback
 * receives the entries whose checked flag is set. The change and exit-room pickers open only after
 * an authCheck on a permission key, and the last function opens a dialog for entering card codes.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun BaseActivity.pickerHand(
    title: String?,
    wanted: List<Int>,
    inRoom: Boolean? = null,
    isSingleSelect: Boolean = false,
    has: List<String>,
    block: (List<HandCardInfo>) -> Unit
) {
    pickerTitle(this, R.layout.simple_rv_grid_4, title ?: "选择手牌", getDp(400)) {
        // The adapter setup, the search filter, the data handler and the submit callback all share
        // this list. Whatever checked flags it holds when the dialog is submitted decide what
        // block receives.
        val data = mutableListOf<HandCardInfo>()
        // Reads the saved deep-mode value and falls back to 0 when the key is absent. The value
        // only goes to the item setup.
        val isDeepColorMode = getAppShp(this@pickerHand).getInt("key_deep_mode", 0)
        val adapter = adapterCreate(
            R.layout.item_hand_card,
            emptyList(),
            convert = HandAdapterSetup(isDeepColorMode, isSingleSelect, this, data)
        ).withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_grid_4_rv))
        val viewSearch = findDialogView<EditText>(R.id.picker_hand_code_search)
        val searchKey = SearchKeyFilter(adapter, data)
        val handleData = HandleData(data, searchKey, viewSearch, inRoom, wanted, has)
        dialog.dialogScope.launch {
            // debounce(300) waits until typing pauses for 300 ms. collectLatest cancels a filter
            // still running when newer text arrives. Because the collector runs in dialogScope, it
            // ends with the dialog.
            viewSearch.getChangeFlow().debounce(300).collectLatest { searchKey(it) }
        }
        // socket messages of type 9 feed the same handler as the initial request
        socketClient.getFilterBase().onEach { handleReceiver(it, 9, handleData) }
            .launchIn(dialog.dialogScope)
        // A null retData becomes an empty list, so the handler always gets a list.
        sub(netClient.getHandCardList()) { handleData(retData ?: emptyList(), true) }
        onSubmitDismiss { block(data.filter { it.checked }) }
    }
}

fun BaseActivity.pickerHandLinked(
    wanted: List<Int>,
    self: String,
    linked: List<String>,
    block: (List<HandCardInfo>) -> Unit,
) {
    pickerTitle(this, R.layout.simple_rv_grid_4, "联牌拆牌", getDp(400)) {
        val linkedData = mutableListOf<String>()
        // A linked list holding exactly one empty string counts as no links, so self alone seeds
        // it. For example, linked [""] with self "A1" gives ["A1"], while ["A1","B2"] is copied
        // unchanged and an empty linked list leaves linkedData empty.
        if (linked.size == 1 && linked[0].isEmpty()) linkedData.add(self)
        else linkedData.addAll(linked)
        val data = mutableListOf<HandCardInfo>()
        val isDeepColorMode = getAppShp(this@pickerHandLinked).getInt("key_deep_mode", 0)
        val adapter = adapterCreate(
            R.layout.item_hand_card,
            emptyList(),
            convert = HandPickerAdapterSetup(isDeepColorMode, self, linkedData, data, this)
        ).withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_grid_4_rv))
        val viewSearch = findDialogView<EditText>(R.id.picker_hand_code_search)
        val searchKey = SearchKeyFilter(adapter, data)
        // Receives the same linkedData list that the adapter setup uses, so both work from one set
        // of linked codes.
        val handleData = HandPickerHandleData(data, searchKey, viewSearch, wanted, linkedData)
        dialog.dialogScope.launch {
            viewSearch.getChangeFlow().debounce(300).collectLatest { searchKey(it) }
        }
        // socket messages of type 9 feed the same handler as the initial request
        socketClient.getFilterBase().onEach { handleReceiver(it, 9, handleData) }
            .launchIn(dialog.dialogScope)
        sub(netClient.getHandCardList()) { handleData(retData ?: emptyList(), true) }
        onSubmitDismiss { block(data.filter { it.checked }) }
    }
}

//换牌单选手牌
fun BaseActivity.pickerHandChange(
    wanted: List<Int>,
    self: String,
    block: (HandCardInfo) -> Unit
) {
    // The dialog opens only when the check on "APP_LP_SP_HP" passes. Unlike the list pickers,
    // block receives a single HandCardInfo.
    authCheck("APP_LP_SP_HP") {
        pickerTitle(
            this, R.layout.simple_rv_grid_4, "换牌", getDp(400),
            HandPickerSetup(this, self, block, wanted)
        )
    }
}

//退房选择手牌
fun BaseActivity.pickerHandExitRoom(codes: List<String>, block: (List<String>) -> Unit) {
    // Gated by the "APP_LP_FJ_CF" check. The picker returns plain code strings instead of card
    // objects.
    authCheck("APP_LP_FJ_CF") {
        pickerTitle(
            this, R.layout.simple_rv_grid_4, "选择手牌", getDp(400),
            ExitRoomPickerSetup(codes, block)
        )
    }
}

fun BaseActivity.pickerHandCardCode(has: List<String>? = null, block: (List<String>) -> Unit) {
    dialogCustom(this, R.layout.dialog_hand_code_input) {
        val et = findDialogView<EditText>(R.id.dialog_hand_code_et)
        findDialogView<View>(R.id.dialog_hand_code_close).onClick(back = DismissDialogOnClick(this))
        findDialogView<View>(R.id.dialog_hand_code_cancel)
            .onClick(back = DismissDialogOnClick2(this))
        val adapter = adapterCreate(
            R.layout.item_label_close, convert = CodeLabelHolderSetup
        )
        val progressView = findDialogView<ProgressBar>(R.id.dialog_hand_code_progress)
        // The add handler gets the entry field, adapter, existing codes, activity, dialog and
        // progress bar, so adding a code can show progress and update the same list the submit
        // handler reads.
        findDialogView<View>(R.id.dialog_hand_code_add).onClick(
            back = HandCardCodeAddClick(
                et, adapter, has, this@pickerHandCardCode, this, progressView
            )
        )
        findDialogView<View>(R.id.dialog_hand_code_submit).onClick(
            back = HandCardCodeConfirmClick(adapter, this@pickerHandCardCode, block, this)
        )
        // Attached after both click handlers capture this adapter, so they all work on the list
        // shown here.
        adapter.withRecyclerView(findDialogView<RecyclerView>(R.id.dialog_hand_code_rv))
    }
}
