/*
 * Binds stored-value member cards into banner pages, using the same card layout as the equity
 * adapter. Its colours differ: normal cards get brown and gold text and grey is used otherwise,
 * and the stored-value image is always shown. notifyDataSetChanged(data) replaces the list before
 * a redraw, and onBindView maps each MemberCardModel's state, type and expiry onto one recycled
 * holder.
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

internal class CardStoredBannerAdapter(dataList: List<MemberCardModel>)
    : BannerAdapter<MemberCardModel, CardStoredBannerHolder>(dataList) {

    fun notifyDataSetChanged(data: List<MemberCardModel>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardStoredBannerHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_member_card_type, null)
        // Root params are lost when inflating with a null parent, so the page is set to fill the
        // pager explicitly.
        inflate.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return CardStoredBannerHolder(inflate)
    }

    override fun onBindView(holder: CardStoredBannerHolder, data: MemberCardModel, position: Int, size: Int) {
        val cardState = MemberCardState.fromInt(data.cardState)
        // isNormal ignores expiry, so an expired card in normal state keeps the brown and gold
        // text colours.
        val isNormal = cardState == MemberCardState.normal

        holder.cardName.text = data.cardTypeName.getOe()
        holder.orgName.text = data.orgName.getOe()
        holder.cardType.text = "储值卡"
        holder.cardType.setTextColor(Color.parseColor(if (isNormal) "#A87548" else "#9B9B9B"))
        holder.orgName.setTextColor(Color.parseColor(if (isNormal) "#CE9D66" else "#9B9B9B"))
        holder.cardName.setTextColor(Color.parseColor(if (isNormal) "#8B572A" else "#9B9B9B"))

        holder.imageStored.visibility = View.VISIBLE
        // The badge also shows on expiry: for example, state normal with isExpired true gives
        // VISIBLE, and only normal with isExpired false hides it.
        holder.imageState.visibility =
            if (cardState == MemberCardState.normal && !data.isExpired) View.GONE else View.VISIBLE
        holder.imageBg.setBackgroundResource(cardState.stateImageBg(MemberCardType.fromInt(data.type), data.isExpired))
    }
}
