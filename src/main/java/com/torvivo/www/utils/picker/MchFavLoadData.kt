/*
 * Rebuilds the dialog's dataList, then on the main thread hides the loading view and hands a copy
 * of the list to the adapter. Without the whole-coupon flag, it joins the available coupons with
 * one merged entry for each ticketId group and sorts the result by time, ascending. With the flag,
 * it uses the whole coupons and sorts them by time, descending. In both modes the current
 * selection is added if it is missing, so the selection stays visible.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.ConsumeFavModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MchFavCouponDialog.loadMchFavData(isWholeCoupon: Boolean) {
    if (!isWholeCoupon) {
        val tmpAvailableFav = arrayListOf<ConsumeFavModel>()
        tmpAvailableFav.addAll(getAvailableCoupons())
        val sFav = getSelectedFav()
        // In this mode a missing selection is added back only when it is a coupon.
        if (sFav?.isCoupon == true) {
            if (tmpAvailableFav.none { it.id == sFav.id }) {
                tmpAvailableFav.add(sFav)
            }
        }
        getAvailableTickets().groupBy { it.ticketId }.forEach { (key, value) ->
            val tmpValue = value.sortedBy { it.time }
            // Tickets with a null ticketId are dropped.
            if (key == null || tmpValue.isEmpty())
                return@forEach
            val ticket = ConsumeFavModel()
            ticket.ticketId = key
            // The name, type and expiry come from the group's earliest ticket.
            ticket.ticketName = tmpValue.firstOrNull()?.ticketName
            ticket.ticketType = tmpValue.firstOrNull()?.ticketType
            ticket.expireTime = tmpValue.firstOrNull()?.expireTime
            ticket.ticketList = tmpValue.toMutableList()
            tmpAvailableFav += ticket
        }
        dataList.clear()
        dataList.addAll(tmpAvailableFav.sortedBy {
            it.time
        })
    } else {
        val tmp = getAvailableWholeCoupons().toMutableList()
        val sFav = getSelectedFav()
        if (sFav != null) {
            if (tmp.none { it.id == sFav.id }) {
                tmp += sFav
            }
        }
        tmp.sortByDescending {
            it.time
        }

        dataList.clear()
        dataList.addAll(tmp)
    }

    withContext(Dispatchers.Main) {
        loadingView.visibility = View.GONE
        // The adapter gets a copy, so it does not share the dataList instance.
        adapter?.setNewInstance(ArrayList(dataList))
    }

}
