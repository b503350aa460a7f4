/*
 * Binds a picker row by showing the item's name and marking the text view selected when the item
 * is checked. A click applies checkSingle and moves the ViewPager2 to the clicked row's position.
 */
package com.torvivo.www.utils.picker

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.checkSingle

class PickerHolderBinder(private val itemVp: ViewPager2) : (EasyHolder<CheckablePickerItem>) -> Unit {
    override fun invoke(holder: EasyHolder<CheckablePickerItem>) {
        holder.onHasItem {
            holder.setText(R.id.simple_selectable_tv, name)
            holder.getView<TextView>(R.id.simple_selectable_tv).isSelected = checked
        }
        holder.onItemClick {
            checkSingle(this)
            itemVp.currentItem = position
        }
    }
}
