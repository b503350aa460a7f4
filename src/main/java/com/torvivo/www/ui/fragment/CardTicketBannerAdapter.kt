package com.torvivo.www.ui.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.utils.getOe
import com.youth.banner.adapter.BannerAdapter

class CardTicketBannerAdapter constructor(dataList: List<MemberCardModel>) : BannerAdapter<MemberCardModel, CardTicketBannerHolder>(dataList) {

    /**
     * Replaces the cards in the list owned by BannerAdapter rather than appending, then redraws
     * the banner.
     */
    fun notifyDataSetChanged(data: List<MemberCardModel>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardTicketBannerHolder {
        // With a null parent the layout root's XML params are dropped, so MATCH_PARENT (-1) in
        // both directions is set here.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_member_card_type, null).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }
        return CardTicketBannerHolder(inflate)
    }

    override fun onBindView(holder: CardTicketBannerHolder, data: MemberCardModel, position: Int, size: Int) {
        val state = MemberCardState.fromInt(data.cardState)
        holder.cardName.text = data.ticketName.getOe()
        holder.orgName.text = data.orgName.getOe()
        holder.cardType.text = "次卡"
        // Any state other than normal greys out the type, organisation and name text with the same
        // colour.
        val color = if (state == MemberCardState.normal) "#A87548" else "#9B9B9B"
        holder.cardType.setTextColor(Color.parseColor(color))
        holder.orgName.setTextColor(Color.parseColor(if (state == MemberCardState.normal) "#CE9D66" else "#9B9B9B"))
        holder.cardName.setTextColor(Color.parseColor(if (state == MemberCardState.normal) "#8B572A" else "#9B9B9B"))
        // The stored-value icon is always hidden because this adapter only shows count cards.
        holder.imageStored.visibility = View.GONE
        // The state badge appears only when the card is not in the normal state.
        holder.imageState.visibility = if (state == MemberCardState.normal) View.GONE else View.VISIBLE
        holder.imageBg.setBackgroundResource(state.stateImageBg(MemberCardType.fromInt(data.type), data.isExpired))
    }
}
