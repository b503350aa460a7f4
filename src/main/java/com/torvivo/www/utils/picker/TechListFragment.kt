package com.torvivo.www.utils.picker

import android.os.Bundle
import android.view.View
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.mapNotNull

class TechListFragment(val block: (Triple<String,String,String>) -> Unit) : BaseFragment(R.layout.simple_rv_vertical){
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this({})

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps only people with deptId 2; a response with null retData emits nothing, so the list
        // is not built.
        sub(netClient.getPersonList().mapNotNull { it.retData?.filter { it.deptId == 2 } }) {
            adapterCreate(R.layout.item_invite, filterNotNull()) {
                onHasItem {
                    setText(R.id.item_invite_name,"（${code}）${name}")
                }
                onItemClick {
                    // A null id, code or name reaches block as an empty string.
                    block.invoke(Triple(item.id ?: "", item.code ?: "", item.name ?: ""))
                }
            }.withRecyclerView(requireView().findViewById(R.id.simple_rv_vertical))
        }
    }
}
