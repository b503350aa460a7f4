/*
 * Shows a checkable list of persons with deptId 1, loaded from the network, and keeps each row's
 * check mark in step with a shared bus of (sign, person) pairs. A tap emits 1 if the item ends up
 * checked or -1 if not. Every emission, from this page or any other holding the same bus, is
 * matched back to a row by id. The search key is stored so a filter set before the list loads is
 * still applied when it arrives.
 */
package com.torvivo.www.utils.picker

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.MutableSharedFlow

class PickerLMPersonFragment(internal val bus: MutableSharedFlow<Pair<Int, InvitePersonModel>>) :
    BaseFragment(R.layout.simple_rv_vertical) {
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this(MutableSharedFlow())
    var key: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter =
            adapterCreate<RetDataPerson>(R.layout.item_person_check, convert = {
                onHasItem {
                    setText(R.id.item_person_name, "（${code}）${name}")
                    setGone(R.id.item_person_selected, !checked)
                }

                onItemClick {
                    checkMultiple()

                    bus.tryEmit(
                        Pair(
                            if (item.checked) 1 else -1, InvitePersonModel(
                                item.code.toString(), item.id.toString(), item.name.toString()
                            )
                        )
                    )
                }
            }).apply {
                // The page's own taps also come back through this bus, so the same code path
                // updates rows whether the change started here or elsewhere.
                sub(bus) {
                    val target = data.find { it.id == second.id }
                    target?.apply {
                        this.checked = first > 0
                        notifyItemChanged(data.indexOf(this))
                    }
                }
            }

        requireView().findViewById<RecyclerView>(R.id.simple_rv_vertical).run {
            // With no animator, notifyItemChanged redraws the row without a change animation.
            itemAnimator = null
            this@PickerLMPersonFragment.adapter = adapter.withRecyclerView(this)
        }

        sub(getNetClient().getPersonList()) {
            // The full list is kept in data so that later calls to filter can search it again.
            data = retData?.filterNotNull()?.filter { it.deptId == 1 } ?: listOf()
            this@PickerLMPersonFragment.adapter?.setNewInstance(
                data.filter {
                    // With a null key every person passes, so the whole list is shown.
                    key?.run {
                        getOe(key).run {
                            it.code?.contains(this) == true || it.name?.contains(this) == true
                        }
                    } ?: true
                }.toMutableList()
            )
        }
    }

    var adapter: BaseQuickAdapter<RetDataPerson, EasyHolder<RetDataPerson>>? = null
    var data = listOf<RetDataPerson>()

    /**
     * Before the list has loaded, data is empty, so this shows nothing until the load result
     * applies key.
     */
    fun filter(str: String) {
        key = str
        adapter?.setNewInstance(data.filter {
            (it.code?.contains(str) == true || it.name?.contains(str) == true)
        }.toMutableList())
    }
}
