/*
 * Binds each row of a member picker list: rows whose itemType is 1 show a member, and all other
 * rows show one card, styled by card type, state and expiry. Inside onHasItem the binder fills the
 * row's views and attaches recharge and pick callbacks, which all share the same block,
 * pickerModel and dataList. A click on the whole row works out an operation type from `from`,
 * finds the member and cards involved, and hands them to block together with the picker dialog.
 * The code assumes dataList is the list the adapter displays, because adapter positions are used
 * as indexes into it.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.user
import android.graphics.Color
import androidx.appcompat.widget.AppCompatButton
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.MemberCardFrom
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.parseDate

/**
 * Implements the holder function type, so an instance can be passed wherever a per-holder bind
 * lambda is expected; `from` decides whether recharge controls show and which operation type
 * clicks report.
 */
internal class MemberPickerBinder(val from: MemberCardFrom,
                                  val activity: BaseActivity,
                                  val block: (DialogLifeCycle, MemberOptType, MemberModel?, List<MemberCardModel?>?) -> Unit,
                                  val pickerModel: PickerModel,
                                  val dataList: List<MultiItemEntity>
) : (EasyHolder<MultiItemEntity>) -> Unit {

    /**
     * Runs once per bound holder and does two things: it fills the views when the holder has an
     * item, then it installs the row click handler.
     */
    override fun invoke(itemHolder: EasyHolder<MultiItemEntity>) {
        itemHolder.onHasItem {
            // Only itemType 1 is treated as a member row; any other value is bound as a card.
            if (itemType == 1) {
                val memberModel = itemHolder.item as? MemberModel
                // A sex value of 1 gets the male avatar; any other value, including null, gets the
                // female one.
                itemHolder.setBackgroundResource(
                    R.id.image_avatar,
                    if (memberModel?.sex == 1) R.mipmap.ic_default_male else R.mipmap.ic_default_female
                )
                itemHolder.setText(R.id.text_name, getOe(memberModel?.userName))
                itemHolder.setText(R.id.text_tel, "Tel:${getOe(memberModel?.userPhone)}")
                itemHolder.setText(
                    R.id.text_ticket, "次卡：${getZeroPoint(memberModel?.ticketNum)}次"
                )
                itemHolder.setText(
                    R.id.text_coupon, "优惠券：${getZeroPoint(memberModel?.couponNum)}张"
                )
                // The recharge click is attached even in SETTLE mode, where the next line hides
                // the view.
                itemHolder.setClick(
                    R.id.text_recharge, MemberPickedCallback(block, pickerModel, itemHolder, dataList)
                )
                itemHolder.setGone(R.id.text_recharge, from == MemberCardFrom.SETTLE)
            } else {
                val memberCardModel = itemHolder.item as? MemberCardModel
                val cardState = MemberCardState.fromInt(memberCardModel?.cardState)

                // A card is "normal" only when it is neither lost nor invalid and is not expired;
                // for example, a valid card with isExpired true gives false, so its text turns
                // grey (#9B9B9B).
                val isStateNormal = (cardState != MemberCardState.lost && cardState != MemberCardState.invalid && !getOe(memberCardModel?.isExpired))

                itemHolder.setTextColor(
                    R.id.text_balance,
                    if (isStateNormal) Color.parseColor("#D0021B") else Color.parseColor("#9B9B9B")
                )

                // Own-organization cards need isRecharge, cards of other organizations need isCorsRecharge
                val isEnableRecharge = cardState != MemberCardState.lost &&
                        cardState != MemberCardState.invalid &&
                        ((memberCardModel?.orgId == activity.user.orgId && getOe(memberCardModel?.isRecharge)) ||
                                (memberCardModel?.orgId != activity.user.orgId) && getOe(memberCardModel?.isCorsRecharge))
                (itemHolder.getView<AppCompatButton>(R.id.btn_recharge)).isEnabled = isEnableRecharge
                // The button colour follows isEnableRecharge, which ignores expiry, so an expired
                // card that otherwise qualifies still gets the red, enabled button.
                itemHolder.setBackgroundColor(
                    R.id.btn_recharge,
                    if (isEnableRecharge) Color.parseColor("#D0021B") else Color.parseColor("#CCCCCC")
                )
                // A null or unrecognised type falls through to the stored-value label.
                itemHolder.setText(
                    R.id.text_card_type,
                    when (MemberCardType.fromInt(memberCardModel?.type)) {
                        MemberCardType.equity -> "权益卡"
                        MemberCardType.ticket -> "次卡"
                        else -> "储值卡"
                    }
                )
                // Equity cards use white text; ticket and all other types share the same brown.
                // Every colour here and in the next blocks turns grey when the card is not normal.
                itemHolder.setTextColor(R.id.text_card_type, when (MemberCardType.fromInt(memberCardModel?.type)) {
                    MemberCardType.equity -> if (isStateNormal) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B")
                    MemberCardType.ticket -> if (isStateNormal) Color.parseColor("#A87548") else Color.parseColor("#9B9B9B")
                    else -> if (isStateNormal) Color.parseColor("#A87548") else Color.parseColor("#9B9B9B")
                })
                itemHolder.setText(
                    R.id.text_card_name, getOe(memberCardModel?.cardTypeName)
                )
                itemHolder.setTextColor(R.id.text_card_name, when (MemberCardType.fromInt(memberCardModel?.type)) {
                    MemberCardType.equity -> if (isStateNormal) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B")
                    MemberCardType.ticket -> if (isStateNormal) Color.parseColor("#8B572A") else Color.parseColor("#9B9B9B")
                    else -> if (isStateNormal) Color.parseColor("#8B572A") else Color.parseColor("#9B9B9B")
                })
                itemHolder.setText(
                    R.id.text_card_no, "NO：${getOe(memberCardModel?.cardNo)}"
                )
                itemHolder.setTextColor(R.id.text_card_no, when (MemberCardType.fromInt(memberCardModel?.type)) {
                    MemberCardType.equity -> if (isStateNormal) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B")
                    MemberCardType.ticket -> if (isStateNormal) Color.parseColor("#CE9D66") else Color.parseColor("#9B9B9B")
                    else -> if (isStateNormal) Color.parseColor("#CE9D66") else Color.parseColor("#9B9B9B")
                })
                itemHolder.setText(
                    R.id.text_org_name, getOe(memberCardModel?.orgName)
                )
                itemHolder.setTextColor(R.id.text_org_name, when (MemberCardType.fromInt(memberCardModel?.type)) {
                    MemberCardType.equity -> if (isStateNormal) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B")
                    MemberCardType.ticket -> if (isStateNormal) Color.parseColor("#CE9D66") else Color.parseColor("#9B9B9B")
                    else -> if (isStateNormal) Color.parseColor("#CE9D66") else Color.parseColor("#9B9B9B")
                })
                // The expiry is parsed with a full date-time pattern and reformatted as date only,
                // so the time part is dropped.
                itemHolder.setText(
                    R.id.text_expire_time,
                    "有效期：${"yyyy-MM-dd".formatDate("yyyy-MM-dd HH:mm:ss".parseDate(getOe(memberCardModel?.expireTime)))}"
                )
                // Stored-value cards hide the expiry and show the balance instead (see the balance
                // visibility below); other types do the opposite.
                itemHolder.setGone(
                    R.id.text_expire_time,
                    MemberCardType.fromInt(memberCardModel?.type) == MemberCardType.stored
                )
                itemHolder.setTextColor(
                    R.id.text_expire_time, when (MemberCardType.fromInt(memberCardModel?.type)) {
                        MemberCardType.equity -> if (isStateNormal) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B")
                        MemberCardType.ticket -> if (isStateNormal) Color.parseColor("#CE9D66") else Color.parseColor("#9B9B9B")
                        else -> if (isStateNormal) Color.parseColor("#CE9D66") else Color.parseColor("#9B9B9B")
                    }
                )
                itemHolder.setText(
                    R.id.text_balance, "¥${getMoney(memberCardModel?.balance)}"
                )
                itemHolder.setGone(
                    R.id.text_balance, MemberCardType.fromInt(memberCardModel?.type) != MemberCardType.stored
                )
                // Only stored and equity cards carry a state badge
                if (memberCardModel?.type == MemberCardType.stored.value || memberCardModel?.type == MemberCardType.equity.value) {
                    // The badge depends on both the state and the expiry flag; a null result means
                    // the card has no badge.
                    val stateImage = MemberCardState.fromInt(memberCardModel?.cardState).stateImage(getOe(memberCardModel?.isExpired))
                    if (stateImage != null) {
                        itemHolder.setGone(R.id.image_state, false)
                        // A null return from setBackgroundResource also hides the badge, so an
                        // image that could not be set is never left visible.
                        if (itemHolder.setBackgroundResource(R.id.image_state, stateImage) == null) itemHolder.setGone(R.id.image_state, true)
                    } else itemHolder.setGone(R.id.image_state, true)
                } else {
                    itemHolder.setGone(R.id.image_state, true)
                }

                // The card background is chosen from the state, the type and expiry together.
                itemHolder.setBackgroundResource(
                    R.id.image_bg, MemberCardState.fromInt(memberCardModel?.cardState).stateImageBg(
                        MemberCardType.fromInt(memberCardModel?.type), getOe(memberCardModel?.isExpired)
                    )
                )

                // Tapping the card face goes to MemberCardPickCallback, which receives `from` so
                // it can act on the mode.
                itemHolder.setClick(
                    R.id.image_bg, MemberCardPickCallback(
                        from,
                        block,
                        pickerModel,
                        dataList,
                        itemHolder
                    )
                )

                // SETTLE and TRANSFER hide the whole recharge area; other modes show it.
                itemHolder.setGone(
                    R.id.layout_recharge,
                    from == MemberCardFrom.SETTLE || from == MemberCardFrom.TRANSFER
                )

                // The click is always attached; a disabled button is blocked only by the isEnabled
                // flag set above.
                itemHolder.setClick(
                    R.id.btn_recharge, MemberCardRechargeCallback(block, pickerModel, dataList, itemHolder)
                )
            }
        }
        // A whole-row click reports the selection through block, separately from the button
        // callbacks above.
        itemHolder.onItemClick {
            val model =
                if (item.itemType != 1) run memberModel@{
                    // SETTLE and TRANSFER pick a card (SELECTION); every other source opens
                    // management (MANAGER).
                    val type =
                        if (from == MemberCardFrom.SETTLE || from == MemberCardFrom.TRANSFER) MemberOptType.SELECTION else MemberOptType.MANAGER
                    // The owning member is the nearest member row above the clicked card
                    val memberModel = dataList.subList(0, itemHolder.layoutPosition)
                        .findLast { m -> m is MemberModel } as? MemberModel
                    // In MANAGER mode every card row in dataList is sent, not only the clicked
                    // member's cards. For example, with [A, a1, a2, B, b1] and b1 clicked at
                    // position 4, the member is B (the last member in positions 0–3), while the
                    // cards are [a1, a2, b1]. In SELECTION mode only the clicked card is sent.
                    val memberCardModels = if (type == MemberOptType.MANAGER) dataList.map {
                        it as? MemberCardModel
                    }.filter { it != null && it.itemType != 1 }
                    else listOf(item as? MemberCardModel)
                    return@memberModel Triple(type, memberModel, memberCardModels)
                } else {
                    // A member row carries no card list, so the third value is null.
                    Triple(
                        if (from == MemberCardFrom.SETTLE || from == MemberCardFrom.TRANSFER) MemberOptType.SELECTION else MemberOptType.MANAGER,
                        item as? MemberModel,
                        null
                    )
                }

            // The picker's dialog is passed as the DialogLifeCycle, so the receiver gets the
            // dialog along with the mode, member and cards.
            block(pickerModel.dialog, model.first, model.second, model.third)
        }
    }
}
