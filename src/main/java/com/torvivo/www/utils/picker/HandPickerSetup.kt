/*
 * Sets up a hand-card picker dialog that loads the card list once, updates it from socket pushes,
 * filters it by a search box and, on submit, passes the first checked card to block. Every card is
 * held in data, and the adapter shows a filtered copy that searchKey rebuilds after each change.
 * The initial request and the requestType 9 pushes both feed handleData.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getGSON
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class HandPickerSetup(
    val activity: BaseActivity,
    val self: String,
    private val block: (HandCardInfo) -> Unit,
    private val wanted: List<Int>
) : (PickerModel) -> Unit {
    override fun invoke(pickerTitle: PickerModel) {
        val data = arrayListOf<HandCardInfo>()
        val isDeepColorMode =
            getAppShp(activity).getInt("key_deep_mode", 0)
        val adapter = adapterCreate(R.layout.item_hand_card, emptyList<HandCardInfo>()) {
            onHasItem(HandLinkedHasItem(this, isDeepColorMode))
            onItemClick {
                // The card whose code equals self cannot be picked. Any other click goes through
                // checkSingle, then the number of checked cards is reported to the title.
                if (item.code != self) {
                    checkSingle()
                    pickerTitle.onChange(data.count { it.checked })
                }
            }
        }.withRecyclerView(pickerTitle.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_grid_4_rv))
        val viewSearch =
            pickerTitle.findDialogView<EditText>(R.id.picker_hand_code_search)
        pickerTitle.onSubmitDismiss { data.firstOrNull { it.checked }?.let { block(it) } }

        fun searchKey(key: String?) {
            // A null key keeps every card. Otherwise a card is kept when its code contains the
            // key, so key "12" keeps the code "A123".
            adapter.setNewInstance(data.filter { item -> key?.let { item.code?.contains(it).oe } ?: true }
                .toMutableList())
        }

        fun handleData(d: List<HandCardInfo>, isAll: Boolean) {
            if (isAll) {
                data.clear()
                data.addAll(d.filter { it.handCardState in wanted }.toMutableList()
                    .onEach { it.checked = false })
            } else {
                // Each held card is swapped for the pushed card with the same code, which takes
                // over the old checked flag. Cards missing from the push stay as they were, and
                // new codes are never added.
                val tmp = data.map { i -> d.firstOrNull { it.code == i.code }?.also { it.checked = i.checked } ?: i }
                data.clear()
                data.addAll(tmp)
            }
            searchKey(viewSearch.text.toString())
        }
        //搜索
        pickerTitle.dialog.dialogScope.launch {
            viewSearch.getChangeFlow().debounce(300L).collectLatest {
                searchKey(it)
            }
        }
        //手牌列表推送
        getFilterBase(activity.socketClient).onEach {
            if (it.requestType == 9) {
                it.retData?.let { json ->
                    getGSON().fromJson<List<HandCardInfo>>(json, object : TypeToken<List<HandCardInfo>>() {}.type)
                }?.let { list -> handleData(list, it.isAll.oe) }
            }
        }.launchIn(pickerTitle.dialog.dialogScope)
        activity.sub(activity.netClient.getHandCardList()) { handleData(retData ?: emptyList(), true) }
    }

}
