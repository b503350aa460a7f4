/*
 * Shows member cards in a swiping banner, one page per card, with CardBannerTradeHolder holding
 * each page's views. onCreateHolder inflates the card layout at full size. onBindView fills it
 * from a MemberCardModel, choosing the type label, balance text, colours, background and which
 * views show from the card's type. notifyDataSetChanged(data) swaps the list the banner reads and
 * redraws it.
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
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.youth.banner.adapter.BannerAdapter

class CardBannerTradeAdapter(dataList: List<MemberCardModel>) :
    BannerAdapter<MemberCardModel, CardBannerTradeHolder>(dataList) {

    /**
     * Refills the base class's mDatas in place instead of assigning a new list, then redraws every
     * page; an empty list leaves the banner with no cards.
     */
    fun notifyDataSetChanged(data: List<MemberCardModel>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): CardBannerTradeHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_member_card_type_trade_record, null
        )
        // Inflating with a null parent drops the root's layout params, so both sizes are set to -1
        // (MATCH_PARENT) here to make each page fill the banner.
        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
        return CardBannerTradeHolder(view)
    }

    override fun onBindView(holder: CardBannerTradeHolder, data: MemberCardModel, position: Int, size: Int) {
        holder.cardName.text = getOe(data.cardTypeName)
        holder.orgName.text = getOe(getUser(holder.itemView.context).orgName)
        // Holders are reused between pages, so each branch sets the visibility of cardNo and
        // imageStored itself; otherwise a number or stored icon left from an earlier card could
        // stay visible.
        when (MemberCardType.fromInt(data.cardType)) {
            // Equity cards draw all text white and show points from integral rather than money.
            MemberCardType.equity -> {
                holder.cardType.text = "权益卡"
                holder.cardType.setTextColor(Color.parseColor("#FFFFFF"))
                holder.orgName.setTextColor(Color.parseColor("#FFFFFF"))
                holder.cardName.setTextColor(Color.parseColor("#FFFFFF"))
                holder.cardBalance.text = "积分：${data.integral}"
                holder.cardBalance.setTextColor(Color.parseColor("#FFFFFF"))
                holder.cardNo.text = "No：${getOe(data.cardNo)}"
                holder.cardNo.setTextColor(Color.parseColor("#FFFFFF"))

                holder.cardNo.visibility = View.VISIBLE
                holder.imageStored.visibility = View.GONE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_equity_bg)
            }
            // Ticket cards hide the card number, so its text and colour are not set here; the
            // balance shows the count left from leftNum.
            MemberCardType.ticket -> {
                holder.cardType.text = "次卡"
                holder.cardType.setTextColor(Color.parseColor("#A87548"))
                holder.orgName.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardName.setTextColor(Color.parseColor("#8B572A"))
                holder.cardBalance.text = "余：${getOe(data.leftNum)}次"
                holder.cardBalance.setTextColor(Color.parseColor("#A87548"))

                holder.cardNo.visibility = View.GONE
                holder.imageStored.visibility = View.GONE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_ticket_bg)
            }
            else -> {
                holder.cardType.text = "储值卡"
                holder.cardType.setTextColor(Color.parseColor("#A87548"))
                holder.orgName.setTextColor(Color.parseColor("#CE9D66"))
                holder.cardName.setTextColor(Color.parseColor("#8B572A"))
                holder.cardBalance.text = "¥${getMoney(data.balance)}"
                holder.cardBalance.setTextColor(Color.parseColor("#A87548"))
                holder.cardNo.text = "No：${getOe(data.cardNo)}"
                holder.cardNo.setTextColor(Color.parseColor("#CE9D66"))

                holder.cardNo.visibility = View.VISIBLE
                holder.imageStored.visibility = View.VISIBLE
                holder.imageBg.setBackgroundResource(R.mipmap.ic_card_stored_bg)
            }
        }
    }
}
