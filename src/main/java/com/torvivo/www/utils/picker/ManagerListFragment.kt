package com.torvivo.www.utils.picker

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.mapNotNull

/**
 * 描述：经理 选择
 */
class ManagerListFragment(val block: (Triple<String, String, String>) -> Unit) : BaseFragment(R.layout.simple_rv_vertical) {
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this({})

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only people of department 1 are listed
        val itemList = netClient.getPersonList().mapNotNull { model -> model.retData?.filter { it.deptId == 1 } }
        sub(flow = itemList) {
            // Null entries are dropped before binding, so every bound item is non-null.
            adapterCreate(R.layout.item_invite, filterNotNull()) {
                onHasItem {
                    // The code is shown in full-width parentheses before the name, e.g. code "007"
                    // and name "Sales" give "（007）Sales".
                    setText(R.id.item_invite_name, "（%s）%s".format(code, name))
                }
                onItemClick {
                    // A null id, code or name is passed on as an empty string, so the callback
                    // never receives nulls.
                    block(Triple(item.id ?: "", item.code ?: "", item.name ?: ""))
                }
            }.withRecyclerView(this@ManagerListFragment.view!!.findViewById<RecyclerView>(R.id.simple_rv_vertical))
        }
    }

}
