package com.torvivo.www.ui

import android.graphics.Color
import android.view.ViewGroup
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe

/**
 * Binds one recharge scheme row. Its look depends on whether it is selected, its row position and
 * the selected card's type.
 */
class RechargeSchemeItem(
    private val holder: EasyHolder<CardRechargeSchemeModel>, private val host: MemberCardOpenActivity
) : (CardRechargeSchemeModel) -> Unit {

    override fun invoke(scheme: CardRechargeSchemeModel) {

        holder.setVisible(R.id.image_sel, scheme.isSelected)

        val viewShadow = (holder.getView(com.mxkl.sass.R.id.layout_content) as ShadowLayout)

        viewShadow.setStrokeColor(
            if (scheme.isSelected) {
                Color.parseColor("#D0021B")
            } else {
                Color.parseColor("#EDEDED")
            }
        )

        // Backgrounds alternate by position: even rows get one color, odd rows the other.
        viewShadow.setLayoutBackground(
            if (holder.layoutPosition % 2 == 0) {
                Color.parseColor("#F7F7F7")
            } else {
                Color.parseColor("#FFFBF4")
            }
        )


        val cardType = MemberCardType.fromInt(host.sCard?.cardType)

        // A custom scheme shows fixed labels on all three lines instead of amounts.
        holder.setText(
            com.mxkl.sass.R.id.text_amount, if (scheme.isCustom) {
                "自定义充值"
            } else {
                "¥${scheme.amount.money}"
            }
        )

        holder.setText(
            R.id.text_donate_amount, if (scheme.isCustom) {
                "随心搭配"
            } else {
                // Stored cards show the donation, equity cards show validity in months, and any
                // other type shows validity in days.
                when (cardType) {
                    MemberCardType.stored -> "赠送：${scheme.donate.money}"
                    MemberCardType.equity -> "有效期：${scheme.months.oe}个月"
                    else -> "有效期：${scheme.days.oe}天"
                }
            }
        )

        holder.setText(
            com.mxkl.sass.R.id.text_donate_coupon, if (scheme.isCustom) {
                "更贴心"
            } else {
                when (cardType) {
                    MemberCardType.ticket -> "次数：${scheme.couponNum.oe}次"
                    else -> "赠券：${scheme.couponNum ?: 0}张"
                }
            }
        )


        val layoutParams = viewShadow.layoutParams as? ViewGroup.MarginLayoutParams
        // The last row gets a 16dp end margin and the others 5dp, leaving extra space after the
        // final item.
        layoutParams?.marginEnd = (if (holder.layoutPosition == holder.data.size - 1) {
            16
        } else {
            5
        }).dp


        // The params are set back so the margin change takes effect. This is skipped when they are
        // not MarginLayoutParams.
        layoutParams?.run {
            viewShadow.layoutParams = this
        }

        holder.setClick(com.mxkl.sass.R.id.layout_content, SchemeItemClickListener(host, holder))
    }
}
