/*
 * Shows member cards as banner pages, each with the card's name, number and balance and the
 * signed-in user's organization name. onCreateHolder inflates one full-size card layout per page.
 * onBindView fills it and picks the text colors, background and balance visibility from the card
 * type. notifyDataSetChanged(data) refills the backing list in place before redrawing.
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
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.oe
import com.youth.banner.adapter.BannerAdapter

class CardRechargeBannerAdapter(dataList: List<MemberCardModel>) : BannerAdapter<MemberCardModel, CardRechargeBannerHolder>(dataList) {

    /**
     * mDatas is cleared and refilled rather than replaced, so the base adapter keeps reading the
     * same list object; an empty list leaves zero pages.
     */
    fun notifyDataSetChanged(data: List<MemberCardModel>) {
        mDatas.clear()
        mDatas.addAll(data)

        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardRechargeBannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_member_card_recharge_type, null)
        // Inflating with a null parent drops the root's XML layout params, so MATCH_PARENT is set
        // here to make each card fill its page.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.layoutParams = params
        return CardRechargeBannerHolder(view)
    }

    override fun onBindView(holder: CardRechargeBannerHolder, data: MemberCardModel, position: Int, size: Int) {
        // An empty card name falls back to the card type name.
        holder.cardName.setText((if (data.name.isNotEmpty()) data.name else data.cardTypeName).oe)
        holder.cardNo.setText(data.cardNo.oe)
        holder.cardBalance.setText("¥" + data.balance.oe)
        holder.orgName.setText(getUser(holder.itemView.context).orgName.oe)

        // Every branch sets the same colors, background and balance visibility because holders are
        // reused across pages and any unset value would carry over from the previous card. Unknown
        // types get stored-value styling.
        when (MemberCardType.fromInt(data.cardType)) {
            MemberCardType.equity -> {
                holder.cardType.setText("权益卡")
                holder.cardType.setTextColor(Color.parseColor("#FFFFFF"))
                holder.orgName.setTextColor(Color.parseColor("#FFFFFF"))
                holder.cardName.setTextColor(Color.parseColor("#FFFFFF"))
                holder.cardNo.setTextColor(Color.parseColor("#FFFFFF"))
                // INVISIBLE keeps the balance's space, so equity and ticket cards share the layout
                // of stored-value cards.
                holder.cardBalance.visibility = View.INVISIBLE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_equity_bg)
            }
            MemberCardType.ticket -> {
                holder.cardType.setText("次卡")
                holder.cardType.setTextColor(Color.parseColor("#A87548"))
                holder.orgName.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardName.setTextColor(Color.parseColor("#8B572A"))
                holder.cardNo.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardBalance.visibility = View.INVISIBLE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_ticket_bg)
            }
            else -> {
                holder.cardType.setText("储值卡")
                holder.cardType.setTextColor(Color.parseColor("#A87548"))
                holder.orgName.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardName.setTextColor(Color.parseColor("#8B572A"))
                holder.cardNo.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardBalance.visibility = View.VISIBLE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_stored_bg)
            }
        }
    }
}
