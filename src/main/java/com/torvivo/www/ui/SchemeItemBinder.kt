/*
 * Draws one recharge scheme card for MemberCardRechargeActivity and handles clicks on it. The card
 * shows a red stroke when selected and alternating backgrounds by position, and the last card gets
 * a wider margin. Its texts depend on whether the scheme is custom and on the card type. A click
 * makes this scheme the only selected one, resets the activity's amount, donate, coupons and
 * sales, reloads coupons by card type and redraws the list.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.ViewGroup
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe

internal class SchemeItemBinder(
    private val holder: EasyHolder<CardRechargeSchemeModel>,
    private val activity: MemberCardRechargeActivity
) : (CardRechargeSchemeModel) -> Unit {
    override fun invoke(item: CardRechargeSchemeModel) {
        holder.setVisible(R.id.image_sel, item.isSelected)
        val layoutContent: ShadowLayout = holder.getView(com.mxkl.sass.R.id.layout_content) as ShadowLayout
        layoutContent.setStrokeColor(
            Color.parseColor(if (item.isSelected)
                "#D0021B" else
                "#EDEDED")
        )
        // Even positions get grey and odd ones the warm tint, so rows 0, 1 and 2 show grey, tint,
        // grey.
        layoutContent.setLayoutBackground(
            Color.parseColor(if (holder.layoutPosition % 2 == 0)
                "#F7F7F7" else
                "#FFFBF4")
        )
        val cardType = MemberCardType.fromInt(activity.sCard?.cardType)
        holder.setText(
            com.mxkl.sass.R.id.text_amount,
            if (item.isCustom)
                "自定义充值" else
                "¥${item.amount.getMoney()}"
        )
        holder.setText(
            R.id.text_donate_amount,
            if (item.isCustom)
                "随心搭配" else
                when (cardType) {
                    MemberCardType.stored -> "赠送：${item.donate.getMoney()}"
                    MemberCardType.equity -> "有效期：${item.months.getOe()}个月"
                    else -> "有效期：${item.days.getOe()}天"
                }

        )
        holder.setText(
            com.mxkl.sass.R.id.text_donate_coupon,
            if (item.isCustom)
                "更贴心" else
                if (cardType == MemberCardType.ticket) "次数：${item.couponNum.getOe()}次" else
                    "赠券：${item.couponNum ?: 0}张"
        )
        // With the as? cast, params is null for other layout param types, and the margin is then
        // left unchanged.
        val params = layoutContent.layoutParams as? ViewGroup.MarginLayoutParams
        // The last item gets a wider end margin
        params?.marginEnd =
            (if (holder.layoutPosition == holder.data.size - 1) 16 else 5).dp
        params?.let { layoutContent.layoutParams = it }
        holder.setClick(com.mxkl.sass.R.id.layout_content) {
            activity.schemeList.forEach { it.isSelected = false }
            holder.item?.isSelected = true
            activity.sScheme = holder.item
            // Virtual cards get a card number from the current time in milliseconds; other cards
            // get null.
            activity.sCardNo = if (activity.sCard?.isVirtual.getOe()) {
                System.currentTimeMillis().toString()
            } else null
            // Amount and donate are cleared before initSales and set from the scheme after it, so
            // initSales runs with both null.
            activity.sAmount = null
            activity.sDonate = null
            activity.sCoupon.clear()
            activity.initSales()
            activity.sAmount = activity.sScheme?.amount
            activity.sDonate = activity.sScheme?.donate
            // Equity and ticket cards load by card id; all other types load by scheme id.
            when (MemberCardType.fromInt(activity.sCard?.cardType)) {
                MemberCardType.equity -> activity.loadEquityCoupon(activity.sCard?.id)
                MemberCardType.ticket -> activity.loadTicketDetail(activity.sCard?.id)
                else -> activity.loadStoredCoupon(activity.sScheme?.id)
            }
            activity.onCardOrSchemeChanged()
            // A full refresh redraws every card, so the previously selected card loses its red
            // stroke.
            activity.schemeAdapter?.notifyDataSetChanged()
        }
    }
}
