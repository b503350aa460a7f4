/*
 * Fills a picker dialog with a checkable list of the given codes, filtered by the dialog's search
 * box, and returns the checked codes to block on submit. The adapter starts empty, and loadData
 * swaps in a filtered list of the shared CheckStr objects. It runs first with no filter, then on
 * each text from the search watcher launched in the dialog's scope. Item clicks report the number
 * of checked rows to the model.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.model.CheckStr
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.launch

internal class ExitRoomPickerSetup(
    private val codes: List<String>,
    private val block: (List<String>) -> Unit,
) : (PickerModel) -> Unit {

    override fun invoke(model: PickerModel) {
        val datas = codes.map { CheckStr(it) }
        val adapter = adapterCreate(
            R.layout.item_hand_card_exit_room,
            emptyList<CheckStr>(),
            R.layout.empty_data
        ) {
            onHasItem(HandExitRoomItemHasItem(this))

            onItemClick {
                checkMultiple()
                model.onChange((data.filter { it.checked }).size)
            }
        }.apply {
            model.onSubmitDismiss {
                // data is the adapter's current list, so a code checked earlier but filtered out
                // by the current search is not returned.
                block(data.filter { it.checked }.map { it.str })
            }
        }.withRecyclerView(
            model.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_grid_4_rv)
        )

        // Shows every code when there is no search text, otherwise the codes containing it
        fun loadData(value: String?) = adapter.setNewInstance(datas.filter {
            value == null || it.str.contains(value).oe
        }.toMutableList())

        val viewSearch = model.findDialogView<EditText>(R.id.picker_hand_code_search)
        model.dialog.dialogScope.launch {
            HandExitRoomSearchWatcher(viewSearch) {
                loadData(it)
            }(this)
        }

        loadData(null)
    }

}
