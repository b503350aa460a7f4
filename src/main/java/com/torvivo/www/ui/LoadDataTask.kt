/*
 * Groups items by the getOe key of their type name, sorts the groups by key, and appends them to
 * the activity's dataList with a header row for each group. It then seeds the selection list and
 * shows the result in the adapter.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResPersonItemListModel
import com.torvivo.www.utils.getOe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadDataTask(
    private val activity: ManagerTechEditActivity,
    private val model: ResPersonItemListModel
) {

    suspend fun run() {
        // Null entries are dropped. A null retData leaves dataGroup null and skips everything
        // below.
        activity.dataGroup = model.retData?.filterNotNull()
            ?.groupBy { getOe(it.itemTypeName) }
            ?.toSortedMap(compareBy { it })

        activity.dataGroup?.let { group ->
            for ((k, v) in group) {
                // Header row for the group, followed by its items
                val i = PersonItem(null, null, null, null)
                i.name = k
                i.itemType = 1
                activity.dataList.add(i)
                activity.dataList.addAll(v)
            }

            // Start the selection from copies of the current items
            activity.itemData?.selItemList?.clear()
            activity.itemData?.selItemList?.addAll(activity.itemData?.itemList?.map { it.copy() } ?: emptyList())

            // Only the adapter update is switched to the main dispatcher, while the grouping above
            // runs on the caller's dispatcher.
            withContext(Dispatchers.Main) {
                activity.adapter?.setList(activity.dataList)
            }
        }
    }
}
