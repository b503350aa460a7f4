/*
 * Binds member cards into a banner carousel. onCreateHolder inflates a full-size card view wrapped
 * in a CardBannerHolder, and onBindView fills its texts and styles it by card type.
 * notifyDataSetChanged(data) swaps the banner's backing list wholesale and redraws.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.oe
import com.youth.banner.adapter.BannerAdapter

/**
 * 轮播条的Adapter
 *
 * @param dataList data list
 */

internal class CardBannerAdapter(dataList: List<MemberCardModel>) :  BannerAdapter<MemberCardModel, CardBannerHolder>(dataList) {


    /**
     * data must be a separate list from mDatas, because mDatas is cleared before the copy.
     */
    fun notifyDataSetChanged(data: List<MemberCardModel>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardBannerHolder {
        // The view is inflated without a parent, so the following line sets its layout params to
        // fill the parent.
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_member_card_type, null)
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return CardBannerHolder(inflate)
    }

    override fun onBindView(holder: CardBannerHolder, data: MemberCardModel, position: Int, size: Int) {
        holder.cardName.text = data.name.oe
        // The organisation name comes from the stored user, so it is the same on every card.
        holder.orgName.text = getUser(holder.itemView.context).orgName.oe
        // Equity and ticket cards get their own label, colors and background. Every other value
        // from fromInt is styled as a stored-value card. Each branch sets visibility and all
        // colors because holders are reused between cards.
        when (MemberCardType.fromInt(data.cardType)) {
            MemberCardType.equity -> {
                holder.cardType.text = "权益卡"
                holder.cardType.setTextColor(Color.parseColor("#FFFFFF"))
                holder.orgName.setTextColor(Color.parseColor("#FFFFFF"))
                holder.cardName.setTextColor(Color.parseColor("#FFFFFF"))
                // The stored-value badge is shown only in the last branch.
                holder.imageStored.visibility = View.GONE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_equity_bg)
            }
            MemberCardType.ticket -> {
                holder.cardType.text = "次卡"
                holder.cardType.setTextColor(Color.parseColor("#A87548"))
                holder.orgName.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardName.setTextColor(Color.parseColor("#8B572A"))
                holder.imageStored.visibility = View.GONE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_ticket_bg)
            }
            else -> {
                holder.cardType.text = "储值卡"
                holder.cardType.setTextColor(Color.parseColor("#A87548"))
                holder.orgName.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardName.setTextColor(Color.parseColor("#8B572A"))
                holder.imageStored.visibility = View.VISIBLE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_stored_bg)
            }
        }
    }
}
