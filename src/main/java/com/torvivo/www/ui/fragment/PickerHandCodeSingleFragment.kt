/*
 * Shows the cards returned by getDataList in a four-column grid, optionally filtered by a search
 * key, and passes a tapped card to onCheck. Each call to load builds a new adapter and attaches it
 * to the grid. The work waits until the fragment is started, so a call made earlier runs later.
 * With clean set, every card's checked flag is cleared before filtering.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView

class PickerHandCodeSingleFragment : BaseFragment(R.layout.simple_rv_grid_4) {
    /**
     * The host replaces this to receive the clicked card; it runs after checkSingle on the same
     * click.
     */
    var onCheck: (HandCardInfo) -> Unit = {}

    fun getData_2(): ArrayList<HandCardInfo>? {
        return getDataList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    fun load(key: String? = null, clean: Boolean = false) {
        lifecycleScope.launchWhenStarted {
            if (clean) getData_2()?.forEach { it.checked = false }
            // Keep only the cards whose code contains the search key
            val list = getData_2()?.filter { key == null || it.code?.contains(key).oe }
            adapterCreate(R.layout.item_picker_hand_code_choose, list) {
                onHasItem {
                    setText(com.mxkl.sass.R.id.item_hand_code, code)
                    setImageResource(R.id.item_hand_sex, sexImg)
                    setVisible(R.id.item_hand_checked_img, checked)
                }
                onItemClick {
                    checkSingle(this)
                    onCheck(item)
                }
            }.withRecyclerView(
                requireView().findViewById<RecyclerView>(R.id.simple_rv_grid_4_rv).withGrid(4)
            )
        }
    }
}
