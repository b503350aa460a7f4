/*
 * Keeps the items whose type name contains the key, or all items when the key is empty. It
 * regroups them with NotNullMappedFlow through activity.sub and hands the resulting map to
 * showData.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import kotlinx.coroutines.flow.flow

class PickerHandleData(
    private val activity: BaseActivity,
    private val showData: (LinkedHashMap<String, List<PersonItem>>) -> Unit
) : (List<PersonItem>, String) -> Unit {
    override fun invoke(tmpData: List<PersonItem>, key: String) {
        activity.sub(NotNullMappedFlow(flow {
            emit(tmpData.filter { key.isEmpty() || it.itemTypeName?.contains(key) == true })
        })) {
            showData(this)
        }
    }
}
