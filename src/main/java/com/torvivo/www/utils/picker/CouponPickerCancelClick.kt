/*
 * Handles the picker's cancel click: it dismisses the dialog, clears the whole-order pick or the
 * current consume item's pick, refreshes the list, then reports both picks to the callback.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.ResConsumeListModel

class CouponPickerCancelClick(
    private val dialog: DialogModel,
    private val isWholeCoupon: Boolean,
    private val state: MchFavCouponDialog,
    private val block: (ConsumeFavModel?, ResConsumeListModel.RetData.Consume?, Boolean) -> Unit,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        dialog.dismiss()

        if (isWholeCoupon) {
            state.sWholeCoupon = null
        } else {
            // If sConsume is null, nothing is cleared.
            state.sConsume?.sFav = null
        }

        state.adapter?.notifyDataSetChanged()

        block.invoke(
            state.sWholeCoupon,
            state.sConsume,
            isWholeCoupon
        )
    }
}
