/*
 * Fills one picker row from a ConsumeFavModel, taking one of two paths depending on whether the
 * item is a coupon or a count card. For a coupon, TicketType picks the type label and its
 * background colour, and the row counts as selected when its id matches the picker's current
 * selection. For a count card, the match is on ticketId instead, and the remaining uses are worked
 * out against consumeList. Both paths end by writing the expiry time and the organisation name.
 * The selection is read from picker.getSelectedFav() each time a row is bound, so rebinding a row
 * updates its highlight.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

class FavCouponItemBinder(
    private val holder: EasyHolder<ConsumeFavModel>,
    private val picker: MchFavCouponDialog,
    private val consumeList: List<ResConsumeListModel.RetData.Consume>?
) : ((ConsumeFavModel) -> Unit) {

    override fun invoke(onHasItem: ConsumeFavModel) {
        if (onHasItem.isCoupon) {
            // Any type without a branch here leaves the label text and background exactly as they
            // already are.
            when (TicketType.fromInt(onHasItem.couponType)) {
                /** 全免券 */
                TicketType.free -> {
                    holder.setText(R.id.text_type_name, "全免券")
                    holder.setBackgroundColor(
                        R.id.text_type_name,
                        Color.parseColor("#D0021B")
                    )
                }
                /** 折扣券 */
                TicketType.discount -> {
                    holder.setText(R.id.text_type_name, "折扣券")
                    holder.setBackgroundColor(
                        R.id.text_type_name,
                        Color.parseColor("#F5A623")
                    )
                }
                /** 现金券 */
                TicketType.cash -> {
                    holder.setText(R.id.text_type_name, "现金券")
                    holder.setBackgroundColor(
                        R.id.text_type_name,
                        Color.parseColor("#3D31DE")
                    )
                }
                /** 优惠券 */
                TicketType.coupon -> {
                    holder.setText(R.id.text_type_name, "优惠券")
                    holder.setBackgroundColor(
                        R.id.text_type_name,
                        Color.parseColor("#7ED321")
                    )
                }
                /** 折扣券 */
                TicketType.deducation -> {
                    // The deducation type is given the same label and colour as discount.
                    holder.setText(R.id.text_type_name, "折扣券")
                    holder.setBackgroundColor(
                        R.id.text_type_name,
                        Color.parseColor("#F5A623")
                    )
                }
                /** 满减券 */
                TicketType.fullDiscount -> {
                    holder.setText(R.id.text_type_name, "满减券")
                    holder.setBackgroundColor(
                        R.id.text_type_name,
                        Color.parseColor("#7ED321")
                    )
                }
                else -> {}
            }
            // Coupons are matched on id, while count cards below are matched on ticketId.
            val model = picker.getSelectedFav()

            val selected = model?.id == onHasItem.id
            // The highlight is drawn only as the ShadowLayout stroke colour; an unselected row
            // gets a transparent stroke.
            holder.getView<ShadowLayout>(com.mxkl.sass.R.id.layout_content)
                .setStrokeColor(
                    if (selected)
                        Color.parseColor("#D0021B")
                    else
                        Color.TRANSPARENT
                )
            holder.setText(com.mxkl.sass.R.id.text_name, onHasItem.couponTypeName.getOe())
            // The deduction text is formatted by the TicketType itself from deductionAmount.
            holder.setText(
                R.id.text_deduction_amount,
                TicketType.fromInt(onHasItem.couponType).ticketDeduction(onHasItem.deductionAmount)
            )
        } else {
            holder.setText(R.id.text_type_name, "次卡")
            holder.setBackgroundColor(
                R.id.text_type_name,
                Color.parseColor("#9013FE")
            )
            val model = picker.getSelectedFav()
            // One entry stands for a whole group of tickets, so matching on ticketId highlights
            // the group.
            val selected = model?.ticketId == onHasItem.ticketId
            holder.getView<ShadowLayout>(com.mxkl.sass.R.id.layout_content).setStrokeColor(
                if (selected)
                    Color.parseColor("#D0021B")
                else
                    Color.TRANSPARENT
            )
            holder.setText(com.mxkl.sass.R.id.text_name, onHasItem.ticketName.getOe())

            // This counts consume entries that already use a non-coupon fav from this ticket
            // group.
            val remainTickets = consumeList
                ?.filter { it.sFav?.isCoupon == false }
                ?.filter { it.sFav?.ticketId == onHasItem.ticketId }
            val couponUsed = remainTickets?.size

            // The shown count is the size of ticketList less the number of matching consume
            // entries, with both values passed through getOe first.
            holder.setText(
                R.id.text_deduction_amount,
                "剩余${onHasItem.ticketList?.size.getOe() - couponUsed.getOe()}次"
            )
        }
        holder.setText(com.mxkl.sass.R.id.text_expire_time, "过期时间：${onHasItem.expireTime}")
        holder.setText(com.mxkl.sass.R.id.text_org_name, onHasItem.orgName.getOe())

    }
}
