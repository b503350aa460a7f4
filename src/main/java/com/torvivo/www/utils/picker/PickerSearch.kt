/*
 * Records the latest search key in the shared ref, then reruns handleData over the full original
 * list with that key.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import kotlin.jvm.internal.Ref

private class PickerSearch(
    private val searchKey: Ref.ObjectRef<String?>,
    private val handleData: (list: List<PersonItem>, key: String?) -> Unit,
    private val list: List<PersonItem>
) {
    suspend operator fun invoke(key: String?) {
        searchKey.element = key
        handleData(list, searchKey.element)
    }
}
