/*
 * Merges a pushed card list into the shared data list, then reruns the search with the current
 * search text.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.ui.model.HandCardInfo

internal class HandleData(
    private val data: MutableList<HandCardInfo>,
    private val searchKey: (String) -> Unit,
    private val viewSearch: EditText,
    private val inRoom: Boolean?,
    private val wanted: List<Int>,
    private val has: List<String>
) : (List<HandCardInfo>, Boolean) -> Unit {
    override fun invoke(d: List<HandCardInfo>, isAll: Boolean) {
        // A full push replaces data with the cards whose state is in wanted. When inRoom is set,
        // states other than 1 must also have a room code exactly when inRoom is true. Cards whose
        // code is in has are dropped.
        if (isAll) {
            data.clear()
            data.addAll(d.filter { i ->
                ((inRoom == null && wanted.contains(i.handCardState)) || (inRoom != null && (wanted.filter { it != 1 }
                    .contains(i.handCardState) && ((i.roomCode.isNullOrEmpty()) == !inRoom)))
                        || (inRoom != null && wanted.filter { it == 1 }
                    .contains(i.handCardState)))
            }.filter { !has.contains(it.code) })
        } else {
            // A partial push only refreshes cards already in data and carries over their checked
            // flag; new codes are ignored.
            val tmp = data.map {
                d.firstOrNull { i ->
                    i.code == it.code
                }?.also { i -> i.checked = it.checked } ?: it
            }
            data.clear()
            data.addAll(tmp)
        }
        searchKey(viewSearch.text.toString())
    }
}
