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
        // itemData.
        val copy = it.copy()
        extraList.add(copy)
    }
    initDataList()
}
