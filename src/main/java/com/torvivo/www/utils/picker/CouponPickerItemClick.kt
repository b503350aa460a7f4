/*
 * Turns a click in the coupon picker into a new selection and stores it in the shared
 * MchFavCouponDialog state. Clicking the entry that is already selected clears it. Otherwise a
 * coupon is taken as is, and a card yields its first ticket not held by another consume item. The
 * result goes to the whole-order slot or, after eligibility checks, to the current consume item;
 * then the adapter refreshes and the callback receives both picks.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.multiply

class CouponPickerItemClick(
    private val state: MchFavCouponDialog,
    private val consumeList: List<ResConsumeListModel.RetData.Consume>?,
    private val isWholeCoupon: Boolean,
    private val activity: BaseActivity,
    private val block: (ConsumeFavModel?, ResConsumeListModel.RetData.Consume?, Boolean) -> Unit,
) : (ItemModel<ConsumeFavModel>) -> Unit {
    override fun invoke(clicked: ItemModel<ConsumeFavModel>) {
        // For a card, pick the first of its tickets not already assigned to another consume item
        val sFav = when (state.getSelectedFav()) {
            null -> if (clicked.item.isCoupon) {
                clicked.item
            } else {
                // These are the ids of this card's tickets that consume items already hold. With
                // tickets [a, b] and a held elsewhere, firstOrNull yields b; if every ticket is
                // held, the result is null.
                val ids = consumeList?.filter {
                    it.sFav != null && !it.sFav!!.isCoupon && it.sFav?.ticketId == clicked.item.ticketId
                }?.map { it.sFav?.id } ?: listOf()

                clicked.item.ticketList?.firstOrNull { item ->
                    !ids.contains(item.id)
                }
            }
            else -> {
                // A selected coupon counts as re-clicked only when its id matches. A selected card
                // ticket, below, matches by ticketId, so clicking the same card again clears it.
                if (state.getSelectedFav()!!.isCoupon) {
                    if (state.getSelectedFav()!!.id == clicked.item.id) {
                        null
                    } else {
                        if (clicked.item.isCoupon) {
                            clicked.item
                        } else {
                            val ids = consumeList?.filter {
                                it.sFav != null && !it.sFav!!.isCoupon && it.sFav?.ticketId == clicked.item.ticketId
                            }?.map { it.sFav?.id } ?: listOf()

                            clicked.item.ticketList?.firstOrNull { item ->
                                !ids.contains(item.id)
                            }
                        }
                    }
                } else {
                    if (state.getSelectedFav()!!.ticketId == clicked.item.ticketId) {
                        null
                    } else {
                        if (clicked.item.isCoupon) {
                            clicked.item
                        } else {

                            val ids = consumeList?.filter {
                                it.sFav != null && !it.sFav!!.isCoupon && it.sFav?.ticketId == clicked.item.ticketId
                            }?.map { it.sFav?.id } ?: listOf()

                            clicked.item.ticketList?.firstOrNull { item ->
                                !ids.contains(item.id)
                            }
                        }
                    }
                }
            }
        }

        if (isWholeCoupon) {
            state.sWholeCoupon = sFav
        } else {
            // The checks apply only to a single item. On failure a toast is shown and return skips
            // the refresh and the callback, so the old pick stays. A price of 0 times any count
            // gives 0.0 and is rejected.
            if (state.sConsume?.price.multiply(state.sConsume?.count) == 0.0) {
                activity.showToast("免费项目或者商品,不允许使用${if (!clicked.item.isCoupon) "次卡" else "优惠券"}")
                return
            } else if (state.sConsume?.count.getOe() != 1.0) {
                activity.showToast("数量不为1个的项目或者商品,不允许使用${if (!clicked.item.isCoupon) "次卡" else "优惠券"}")
                return
            } else if (state.sConsume?.cardIsAllowPay.getOe() == false) {
                activity.showToast("该项目限制现金结账,不允许使用${if (!clicked.item.isCoupon) "次卡" else "优惠券"}")
                return
            } else if (state.sConsume?.isOnlyCash.getOe()) {
                activity.showToast("该项目限制现金结账,不允许使用${if (!clicked.item.isCoupon) "次卡" else "优惠券"}")
                return
            }

            // If sConsume is null, nothing is stored, yet the adapter refresh and the callback
            // still run.
            state.sConsume?.sFav = sFav
        }

        clicked.adapter.notifyDataSetChanged()

        block.invoke(
            state.sWholeCoupon,
            state.sConsume,
            isWholeCoupon,
        )
    }
}
