/*
 * Handles a click by opening the hand-code picker, seeded with the adapter's current cards, then
 * replaces the adapter's data with a mutable copy of the list the picker returns.
 */
package com.torvivo.www.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.ui.fragment.pickerHandCode
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder

class HandCardPickClickHandler(
    private val activity: RoomManagerDetailActivity,
    private val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val sysOrgSet = getSysOrgSet()
        // A null org setting counts as off, so dispatchOpenHandCard 1 passes [1, 2] and any other
        // value or null passes only [2].
        val isAutoOpenHandCard = sysOrgSet?.dispatchOpenHandCard == 1

        (activity.me as FragmentActivity).pickerHandCode(
            if (isAutoOpenHandCard) listOf(1, 2) else listOf(2),
            false,
            adapter.data
        ) {
            adapter.setNewInstance(it.toMutableList())
        }
    }
}
