/*
 * Binds equity member cards into banner pages. onCreateHolder inflates the card layout, and
 * onBindView fills it from one MemberCardModel: text turns grey and the state badge shows when the
 * card's state is not normal. notifyDataSetChanged(data) swaps the whole list and then redraws.
 */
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

internal class CardEquityBannerAdapter(dataList: List<MemberCardModel>)
    : BannerAdapter<MemberCardModel, CardEquityBannerHolder>(dataList) {

    /**
     * Clears and refills the adapter's own list before redrawing, so later binds read only the new
     * cards.
     */
    fun notifyDataSetChanged(data: List<MemberCardModel>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardEquityBannerHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_member_card_type, null)
        // Inflating with a null parent drops the layout's root params, so full-size params are set
        // here because the banner's pager needs pages that fill it.
        inflate.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return CardEquityBannerHolder(inflate)
    }

    override fun onBindView(holder: CardEquityBannerHolder, data: MemberCardModel, position: Int, size: Int) {
        val cardState = MemberCardState.fromInt(data.cardState)
        val isNormal = cardState == MemberCardState.normal

        holder.cardName.text = data.cardTypeName.getOe()
        holder.orgName.text = data.orgName.getOe()
        holder.cardType.text = "权益卡"
        holder.cardType.setTextColor(Color.parseColor(if (isNormal) "#FFFFFF" else "#9B9B9B"))
        holder.orgName.setTextColor(Color.parseColor(if (isNormal) "#FFFFFF" else "#9B9B9B"))
        holder.cardName.setTextColor(Color.parseColor(if (isNormal) "#FFFFFF" else "#9B9B9B"))

        holder.imageStored.visibility = View.GONE
        // Only the state picks the badge here. An expired card whose state is normal shows no
        // badge, unlike the stored-value adapter.
        holder.imageState.visibility = if (cardState == MemberCardState.normal) View.GONE else View.VISIBLE
        holder.imageBg.setBackgroundResource(cardState.stateImageBg(MemberCardType.fromInt(data.type), data.isExpired))
    }
}
