package com.torvivo.www.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder

/**
 * Click handler that opens the hand code picker and replaces the adapter data with the picked list.
 */
internal class PickerClick(private val fragment: HandCodeManagerFragment,
                           private val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The current adapter data goes to the picker, and the returned list replaces it
        // wholesale, copied to a mutable list first.
        fragment.me.pickerHandCode(listOf(1), null, adapter.data) { list ->
            adapter.setNewInstance( list.toMutableList() )
        }
    }
}
