/*
 * Wraps a flow of PersonItem lists so that each upstream list is regrouped into an ordered map
 * from type name to items and emitted downstream. The flow is cold: nothing runs until collect is
 * called. Each upstream list then yields exactly one map.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotNullMappedFlow(
    private val source: Flow<List<PersonItem>>
) : Flow<LinkedHashMap<String, List<PersonItem>>> {
    override suspend fun collect(collector: FlowCollector<LinkedHashMap<String, List<PersonItem>>>) {
        source.collect(object : FlowCollector<List<PersonItem>> {
            override suspend fun emit(value: List<PersonItem>) {
                // Groups category 1 and category 2 items by type name; a type present in both
                // gets one list with the category 1 items first.
                val tmpUgAll = value.filter { it.category == 1 }.groupBy { it.itemTypeName.orEmpty() }.toSortedMap(AscStringComparator())
                val tmpManageAll = value.filter { it.category == 2 }.groupBy { it.itemTypeName.orEmpty() }.toSortedMap(
                    AscStringComparatorAlt()
                )
                val newPairs = LinkedHashMap<String, List<PersonItem>>().apply {
                    tmpUgAll.forEach { (key, value) ->
                        if (tmpManageAll[key] != null && tmpManageAll[key]!!.isNotEmpty()) {
                            val tmpCheckList = mutableListOf<PersonItem>().apply {
                                addAll(value)
                                addAll(tmpManageAll[key]!!)
                            }
                            tmpUgAll[key] = tmpCheckList
                            tmpManageAll.remove(key)
                        }
                    }
                    // Insertion order sets the map order. All category 1 type names come first,
                    // then the type names found only in category 2.
                    putAll(tmpUgAll)
                    putAll(tmpManageAll)
                }
                collector.emit(newPairs)
            }
        })
    }
}
