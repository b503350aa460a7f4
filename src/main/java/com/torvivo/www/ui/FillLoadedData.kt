package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPersonItemListModel
import com.torvivo.www.utils.getOe

internal suspend fun ManagerTechDePostActivity.fillLoadedData(model: ResPersonItemListModel) {
    // Null retData leaves dataGroup null; otherwise rows are grouped by category and keys sorted
    // ascending.
    dataGroup = model.retData?.filterNotNull()?.groupBy { it.category.getOe() }?.toSortedMap(compareBy<Int> {
        it
    })
    extraList.clear()
    itemData?.extraList?.forEach {
        // Copies are stored so local edits go to extraList entries, not the entries held by
        // itemData. Each post's saved items are its starting selection.
        val copy = it.copy()
        copy.selItemList.clear()
        copy.selItemList.addAll(copy.itemList?.map { item -> item.copy() } ?: listOf())
        extraList.add(copy)
    }
    initDataList()
}
