/*
 * Filters the person list by a search key and emits the matches to a flow collector.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.isEmpty
import kotlinx.coroutines.flow.FlowCollector

private class PickerFilter(
    private val tmpData: List<PersonItem>,
    private val key: String?,
) {
    suspend operator fun invoke(it: FlowCollector<List<PersonItem>>) {
        // A null key or one passing isEmpty keeps every item; otherwise an item matches when its
        // name contains the key case-sensitively or its letter contains the uppercased key.
        val list: List<PersonItem> = tmpData.filter { personItem ->
            key == null || key.isEmpty() || personItem.name?.contains(
                key,
                false
            ) == true || personItem.letter?.contains(key.uppercase()) == true
        }
        it.emit(list)
    }
}
