/*
 * Closes the row's swipe menu, offers a sex picker starting from the item's current sex, and sends
 * changeItemSex for the row's consume and item ids under a progress dialog.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import com.torvivo.www.ui.model.WaitTech
import com.torvivo.www.ui.view.swipemenu.SwipeMenuLayout
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerSex

// Edits the waiting row's wanted sex (女/男/不限); on success the row shows the new sex.
internal class EditClickHandler(
    private val swipeMenuLayout: SwipeMenuLayout,
    private val fragment: WaitingTechFragment,
    private val holder: EasyHolder<WaitTech>,
    private val item: WaitTech
) : (View) -> Unit {
    override fun invoke(v: View) {
        swipeMenuLayout.smoothClose()
        fragment.pickerSex(item.sex) { sex ->
            fragment.sub(
                fragment.netClient.changeItemSex(item.consumeId, item.itemId, sex).dialogProgress(fragment.me)
            ) {
                if (isSuccess(fragment.me)) {
                    // The item changes only after success, so a failed request leaves the row
                    // showing the old sex.
                    item.sex = sex
                    holder.notifyItemChanged()
                }
            }
        }
    }
}
