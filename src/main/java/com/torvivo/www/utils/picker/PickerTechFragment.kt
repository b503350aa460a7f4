/*
 * Shows a checkable list of technicians from getOrgPersonList and reports each click on a shared
 * flow. After checkMultiple, a click emits 1 if the item is now checked, else -1, with the person.
 * The page also listens to that flow and updates the matching row's mark by id. A search key
 * filters rows by code or name, both on load and in filter.
 */
package com.torvivo.www.utils.picker

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.withRecyclerView

import kotlin.Pair

import kotlinx.coroutines.flow.MutableSharedFlow

class PickerTechFragment(private val bus: MutableSharedFlow<Pair<Int, InvitePersonModel>>) : BaseFragment(R.layout.simple_rv_vertical) {
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this(MutableSharedFlow())
    /**
     * Null until the view is created; until then filter only stores the key, and the load callback
     * applies it.
     */
    var adapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>? = null
    var key: String? = null
    /**
     * Full unfiltered load result; filter always starts from it, so a wider key brings back hidden
     * rows.
     */
    var data = listOf<TechnicianInfo>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = adapterCreate<TechnicianInfo>(R.layout.item_person_check) {
            onHasItem {
                setText(R.id.item_person_name, "（${code}）${name}")
                setGone(R.id.item_person_selected, !checked)
            }
            onItemClick {
                checkMultiple()
                bus.tryEmit((if (item.checked) 1 else -1) to InvitePersonModel(item.code.toString(), item.id.toString(), item.name.toString()))
            }
        }
        // Keep the check state of listed items in sync with selections emitted on the bus
        sub(bus) {
            // Emissions for people not in the current list are ignored; for example, (-1, id 7)
            // clears row 7's mark.
            adapter.data.find { i -> i.id == second.id }?.let { i ->
                i.checked = first > 0
                adapter.notifyItemChanged(adapter.data.indexOf(i))
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.simple_rv_vertical).apply {
            // With no animator, notifyItemChanged redraws the row in place.
            itemAnimator = null
        }
        this.adapter = adapter.withRecyclerView(recyclerView)
        sub(netClient.getOrgPersonList()) {
            data = retData?.filterNotNull() ?: emptyList()
            // With key "12", only items whose code or name contains "12" remain; null fields never
            // match.
            val list = if (key != null) data.filter { item -> item.code?.contains(key!!) == true || item.name?.contains(key!!) == true } else data
            this@PickerTechFragment.adapter?.setNewInstance(list.toMutableList())
        }
    }

    fun filter(str: String) {
        key = str
        adapter?.setNewInstance(data.filter { item -> item.code?.contains(str) == true || item.name?.contains(str) == true }.toMutableList())
    }
}
