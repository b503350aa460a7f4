/*
 * Acts as a callback that takes a fresh technician list, keeps only the wanted person states, and
 * refreshes two adapters from it. The shared originDataList is rewritten first, and both the
 * selected adapter and the filtered dataList are built from it, so that step must come first.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

// The Ref holders are shared with the picker, so their current values are read on every update.
class TechnicianListUpdate(
        private val wanted: List<Int>,
        private val adapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>,
        private val originDataList: Ref.ObjectRef<MutableList<TechnicianInfo>>,
        private val dataList: MutableList<TechnicianInfo>,
        private val quickAdapter: Ref.ObjectRef<BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>>,
        private val selected: MutableList<String>,
        private val filterSex: Ref.ObjectRef<String>,
        private val filterClass: Ref.ObjectRef<String>,
        private val search: Ref.ObjectRef<String?>,
        private val filterPost: Ref.ObjectRef<String>) : (List<TechnicianInfo>) -> Unit {
    override fun invoke(newList: List<TechnicianInfo>) {
        // An empty wanted list keeps everything; with wanted [1, 2], only entries whose
        // personState is 1 or 2 survive.
        val list = newList.filter { wanted.isEmpty() || it.personState in wanted }

        originDataList.element.clear()
        originDataList.element.addAll(list)

        val newAdded = list.filter { it.code in selected }
        // Only entries whose code is already in selected go here, and selected itself is not
        // changed.
        adapter.setNewInstance(newAdded.toMutableList())

        dataList.clear()
        // The filters read the shared holders now, then duplicates are dropped by
        // PickerTechCodeSelector's key.
        dataList.addAll(originDataList.element
                .asSequence()
                .filter(FilterBySex(filterSex))
                .filter(FilterByClass(filterClass))
                .filter(PickerTechSearchFilter(search))
                .filter(PickerTechPostFilter(filterPost))
                .distinctBy(PickerTechCodeSelector)
                .toMutableList()
        )
        // A fresh ArrayList copy is handed over, so the next dataList.clear() cannot empty this
        // adapter's data.
        quickAdapter.element.setNewInstance(ArrayList<TechnicianInfo>().apply { addAll(dataList) })
    }

}
