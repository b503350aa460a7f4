/*
 * Binds one cell of the card action menu. The item label picks the rule that enables or disables
 * the text view, and the enabled flag then picks the ShadowLayout background and the text color.
 * The rules combine whether the card belongs to the current org, whether its state is invalid or
 * lost, and sometimes fields of fragment.sCard.
 */
package com.torvivo.www.ui.fragment

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.lihang.ShadowLayout
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe

internal class InitViewHasItem(
    private val holder: EasyHolder<String>,
    private val isCurrentOrg: Boolean,
    private val cardState: MemberCardState,
    private val fragment: CardStoredFragment
) : (String) -> Unit {
    /**
     * The p1 argument is not read; the label comes from holder.item.
     */
    override fun invoke(p1: String) {
        val layoutName = holder.getView<ShadowLayout>(com.torvivo.www.R.id.layout_name)
        val textName = holder.getView<AppCompatTextView>(com.mxkl.sass.R.id.text_name)
        // The matched labels are recharge, extend, unlock, transfer, balance deduction, change
        // card state, change card type, and reissue or replace card. Any other label skips the
        // when and keeps the view's current enabled flag and colors.
        when (holder.item.oe) {
            "充值" -> {
                // Recharge is the only action that can be enabled for cards of other orgs. A card
                // that is neither invalid nor lost uses isRecharge for the current org and
                // isCorsRecharge otherwise, so a lost card stays disabled whatever those flags
                // hold.
                textName.isEnabled =
                    !(cardState == MemberCardState.invalid || cardState == MemberCardState.lost) && if (isCurrentOrg)
                        fragment.sCard?.isRecharge.oe
                    else fragment.sCard?.isCorsRecharge.oe
                // Colors are read from textName.isEnabled after it is set, so the first color of
                // each pair marks an enabled action and the second a disabled one.
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "延期" -> {
                // Extending needs the current org and a card that is neither invalid nor lost.
                textName.isEnabled =
                    isCurrentOrg && !(cardState == MemberCardState.invalid || cardState == MemberCardState.lost)
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "解锁" -> {
                // Unlock ignores the card state, so an invalid or lost card of the current org can
                // still be unlocked.
                textName.isEnabled = isCurrentOrg
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "转账" -> {
                // Transfer also needs a positive balance. A current-org card that is not invalid
                // or lost but has a balance of 0.0 stays disabled, because 0.0 > 0.0 is false.
                textName.isEnabled =
                    isCurrentOrg && !(cardState == MemberCardState.invalid || cardState == MemberCardState.lost) && fragment.sCard?.balance.oe > 0.0
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "余额冲减" -> {
                // Balance deduction uses the same rule as transfer.
                textName.isEnabled =
                    isCurrentOrg && !(cardState == MemberCardState.invalid || cardState == MemberCardState.lost) && fragment.sCard?.balance.oe > 0.0
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "改卡状态" -> {
                // Changing the card state depends only on the org, as with unlock, so lost or
                // invalid cards can still use it.
                textName.isEnabled = isCurrentOrg
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "改卡类型" -> {
                textName.isEnabled =
                    isCurrentOrg && !(cardState == MemberCardState.invalid || cardState == MemberCardState.lost)
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
            "补卡换卡" -> {
                // This is the same check as changing the card type, with the two state comparisons
                // in swapped order.
                textName.isEnabled =
                    isCurrentOrg && !(cardState == MemberCardState.lost || cardState == MemberCardState.invalid)
                layoutName.setLayoutBackground(
                    Color.parseColor(
                        if (textName.isEnabled) "#F1F0FF" else "#F5F5F5"
                    )
                )
                textName.setTextColor(
                    Color.parseColor(
                        if (textName.isEnabled) "#4F4A96" else "#9B9B9B"
                    )
                )
            }
        }
        // The label and the click handler are set for every item, whether or not a branch matched.
        holder.setText(com.mxkl.sass.R.id.text_name, holder.item.oe)
        holder.setClick(com.mxkl.sass.R.id.text_name, InitViewClick(fragment, holder))
    }
}
