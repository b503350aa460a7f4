/*
 * Fills one member card list row from a CardModel. The binder is a function object: the holder
 * invokes it with a model, and each field goes into its view through holder.setText.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe1

// 绑定会员卡列表项
class CardHolderBinder(private val holder: EasyHolder<CardModel>) : (CardModel) -> Unit {

    override fun invoke(model: CardModel) {

        // The balance is shown with two decimals, so 12.5 appears as 12.50.
        holder.setText(com.mxkl.sass.R.id.item_card_balance, "%.2f".format(model.balance))
        holder.setText(com.mxkl.sass.R.id.item_card_num, "%s".format(model.cardNo))
        holder.setText(R.id.item_card_name, "姓名：%s".format(model.memberName))
        holder.setText(R.id.item_card_phone, "电话：%s".format(model.memberPhone))
        holder.setText(com.mxkl.sass.R.id.item_card_logo, "%s".format(model.cardTypeName.getOe1()))
        // A null ticket or coupon count is shown as 0 instead of the text null.
        holder.setText(com.mxkl.sass.R.id.item_card_type, "套票：%d/张".format(model.cardTicketListCount ?: 0))
        holder.setText(com.mxkl.sass.R.id.item_card_shop, "开卡门店：%s".format(model.orgName))
        holder.setText(com.mxkl.sass.R.id.item_card_juan, "优惠券：%d/张".format(model.cardCouponListCount ?: 0))
    }

}
