/*
 * Merges an incoming batch of hand cards into the shared picker list. It then re-runs the search
 * with the current search-box text, so the shown list follows the merge.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.ui.model.HandCardInfo

class HandPickerHandleData(
    private val data: MutableList<HandCardInfo>,
    private val searchKey: (String?) -> Unit,
    private val viewSearch: EditText,
    private val wanted: List<Int>,
    private val linkedData: List<String>
) : (List<HandCardInfo>, Boolean) -> Unit {

    override fun invoke(d: List<HandCardInfo>, isAll: Boolean) {
        // A full batch replaces the list with the cards whose handCardState is in wanted. Each
        // card is marked checked if its code is in linkedData.
        if (isAll) {
            data.clear()
            data.addAll(
                d.filter { wanted.contains(it.handCardState) }.onEach {
                    it.checked = linkedData.contains(it.code)
                }
            )
        } else {
            // A partial batch keeps order and size: a card is swapped for the incoming card with
            // the same code, re-checked. Cards missing from d stay, and new codes are dropped.
            val tmp = data.map { i ->
                d.find { i.code == it.code }?.also { it.checked = linkedData.contains(it.code) } ?: i
            }
            data.clear()
            data.addAll(tmp)
        }
        searchKey(viewSearch.text.toString())
    }
}
