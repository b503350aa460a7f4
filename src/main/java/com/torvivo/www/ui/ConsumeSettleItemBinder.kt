/*
 * Fills one row of the consume settlement list according to itemType. Types 0 and 2 are item rows,
 * and 2 shows a spec line in place of technician and clock info. Type 1 shows package info with a
 * cancel button, and -1 shows a room header with a total for its rows. Check marks are read from
 * activity.sConsumeList, which ConsumeSelectionToggler changes. Item rows show their action list
 * only at activity.showMenuIndex; that list is a nested adapter whose rows ConsumeSettleMenuBinder
 * binds.
 */
package com.torvivo.www.ui

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOnePoint
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView

internal class ConsumeSettleItemBinder(private val holder: EasyHolder<Consume>, private val activity: ConsumeSettleActivity) :
    (Consume) -> Unit {
    override fun invoke(consume: Consume) {
        when (consume.itemType) {
            0 -> {
                // In edit mode, meal group members go through setVisible(false) while other items
                // have layout_checked un-gone; outside edit mode it is gone for every item row.
                if (activity.isEdit) {
                    if (consume.mealGroupId.isNotEmpty()) {
                        holder.setVisible(R.id.layout_checked, false)
                    } else {
                        holder.setGone(R.id.layout_checked, false)
                    }
                } else {
                    holder.setGone(R.id.layout_checked, true)
                }
                // Selection uses the same consumeId test as ConsumeSelectionToggler, so a toggled
                // row redraws with the matching icon after notifyDataSetChanged.
                holder.setBackgroundResource(
                    R.id.image_checked,
                    if (activity.sConsumeList.any { it.consumeId == consume.consumeId }) R.mipmap.ic_check_s else R.mipmap.ic_check_n
                )
                holder.setText(com.mxkl.sass.R.id.text_name, consume.itemName.getOe())
                // Items outside a meal group get the darker name colour; meal group members are
                // greyed.
                holder.setTextColor(
                    com.mxkl.sass.R.id.text_name, if (consume.mealGroupId.getOe()
                            .isEmpty()
                    ) Color.parseColor("#4A4A4A") else Color.parseColor("#9B9B9B")
                )
                // The state badge is gone only when the item is neither donated, full-cut nor tied
                // to a coupon group.
                holder.setGone(
                    R.id.layout_state,
                    !consume.isDonate && !consume.isFullcut.getOe() && !consume.couponGroupId.getOe().isNotEmpty()
                )
                // Labels are checked in order, so the first true flag wins: an item both donated
                // and full-cut shows 赠单.
                holder.setText(
                    com.mxkl.sass.R.id.text_state, when {
                        consume.isDonate -> "赠单"
                        consume.isFullcut.getOe() -> "减免"
                        consume.couponGroupId.isNotEmpty() -> "团购"
                        else -> ""
                    }
                )
                holder.setText(
                    com.mxkl.sass.R.id.text_count, "x".plus(consume.count.getOnePoint())
                )
                // techSex 1 maps to 男, 0 to 女, anything else to 不限. A non-empty techCode is
                // prefixed with a space, so code "12" with sex 0 gives "技师：12 女".
                holder.setText(
                    R.id.text_tech_info, "技师：".plus(
                        if (consume.techCode.getOe().isEmpty()) {
                            when (consume.techSex) {
                                1 -> {
                                    "男"
                                }

                                0 -> {
                                    "女"
                                }
                                else -> {
                                    "不限"
                                }
                            }
                        } else {
                            consume.techCode.getOe() + " " + when (consume.techSex) {
                                1 -> {
                                    "男"
                                }
                                0 -> {
                                    "女"
                                }
                                else -> {
                                    "不限"
                                }
                            }
                        }
                    )
                )
                holder.setText(
                    R.id.text_price, "¥".plus(
                        consume.price.getMoney()
                    )
                )
                holder.setText(
                    R.id.text_clock_info, "钟型：".plus(consume.clockName).plus(" ").plus(
                        consume.duration.getOe()
                    ).plus("分钟")
                )
                // cTime is parsed as yyyy-MM-dd HH:mm:ss and shown without the year.
                holder.setText(
                    com.mxkl.sass.R.id.text_time, "下单时间：".plus(
                        formatDate(
                            "MM-dd HH:mm:ss",
                            parseDate("yyyy-MM-dd HH:mm:ss", consume.cTime)
                        )
                    )
                )
                holder.setText(
                    R.id.text_receivables_amount, "¥".plus(consume.realAmount().getMoney())
                )
                // The divider is gone for meal group members except the package's last one. So it
                // shows under standalone items and at the end of a package.
                holder.setGone(
                    R.id.view_divider,
                    consume.mealGroupId.getOe().isNotEmpty() && !consume.packageLastIndex
                )
                // Same rule inverted for spacing: space shows only for standalone items or the
                // last package member.
                holder.setGone(
                    R.id.view_space,
                    !(consume.mealGroupId.getOe().isEmpty() || consume.packageLastIndex)
                )
                // Only the row whose layout position equals activity.showMenuIndex shows its
                // action list.
                holder.setGone(R.id.rv_menu, activity.showMenuIndex != holder.layoutPosition)
                // A null itemCategory yields the text "null" through the safe call followed by
                // toString(). Otherwise the key is the category string, an underscore and
                // activity.status for this item.
                val key = consume.itemCategory?.getStr().toString().plus("_").plus(activity.status(holder.item))
                // A fresh nested adapter is built on every bind from the entries getMenu returns
                // for the key, and each menu row is bound with this consume.
                adapterCreate(
                    R.layout.item_layout_consume_settle_menu, activity.getMenu(key)
                ) { ConsumeSettleMenuBinder(activity, consume)(this) }
                    .withRecyclerView(holder.getView<RecyclerView>(R.id.rv_menu))
            }
            // Type 1 has no meal group distinction: its check box simply follows edit mode.
            1 -> {
                holder.setGone(R.id.layout_checked, !activity.isEdit)
                holder.setBackgroundResource(
                    R.id.image_checked,
                    if (activity.sConsumeList.any { it.consumeId == consume.consumeId }) R.mipmap.ic_check_s else R.mipmap.ic_check_n
                )
                holder.setText(
                    R.id.text_package_info,
                    consume.itemName.getOe().plus("(¥").plus(consume.price.getMoney()).plus(")")
                )
                // The cancel listener gets the holder so it can act on this row's item.
                holder.setClick(R.id.btn_package_cancel, CancelPackageClickListener(activity, holder))
            }
            // Same layout rules as type 0, but without technician and clock lines and with a spec
            // line.
            2 -> {
                if (activity.isEdit) {
                    if (consume.mealGroupId.isNotEmpty()) {
                        holder.setVisible(R.id.layout_checked, false)
                    } else {
                        holder.setGone(R.id.layout_checked, false)
                    }
                } else {
                    holder.setGone(R.id.layout_checked, true)
                }
                holder.setBackgroundResource(
                    R.id.image_checked,
                    if (activity.sConsumeList.any { it.consumeId == consume.consumeId }) R.mipmap.ic_check_s else R.mipmap.ic_check_n
                )
                holder.setText(com.mxkl.sass.R.id.text_name, consume.itemName.getOe())
                holder.setTextColor(
                    com.mxkl.sass.R.id.text_name, if (consume.mealGroupId.getOe()
                            .isEmpty()
                    ) Color.parseColor("#4A4A4A") else Color.parseColor("#9B9B9B")
                )
                holder.setGone(
                    R.id.layout_state,
                    !consume.isDonate && !consume.isFullcut.getOe() && !consume.couponGroupId.getOe().isNotEmpty()
                )
                holder.setText(
                    com.mxkl.sass.R.id.text_state, when {
                        consume.isDonate -> "赠单"
                        consume.isFullcut.getOe() -> "减免"
                        consume.couponGroupId.isNotEmpty() -> "团购"
                        else -> ""
                    }
                )
                holder.setText(
                    com.mxkl.sass.R.id.text_count, "x".plus(consume.count.getOnePoint())
                )
                holder.setText(
                    R.id.text_price, "¥".plus(
                        consume.price.getMoney()
                    )
                )
                holder.setText(
                    com.mxkl.sass.R.id.text_time, "下单时间：".plus(
                        formatDate(
                            "MM-dd HH:mm:ss",
                            parseDate("yyyy-MM-dd HH:mm:ss", consume.cTime)
                        )
                    )
                )
                holder.setText(
                    R.id.text_receivables_amount, "¥".plus(consume.realAmount().getMoney())
                )
                holder.setText(R.id.text_sku, "规格：".plus(consume.skuName.getOe()))
                holder.setGone(
                    R.id.view_divider,
                    consume.mealGroupId.getOe().isNotEmpty() && !consume.packageLastIndex
                )
                holder.setGone(
                    R.id.view_space,
                    !(consume.mealGroupId.getOe().isEmpty() || consume.packageLastIndex)
                )
                holder.setGone(R.id.rv_menu, activity.showMenuIndex != holder.layoutPosition)
                // The spec line is gone when skuName is empty, after its text is set above.
                holder.setGone(R.id.text_sku, consume.skuName.getOe().isEmpty())
                val key = consume.itemCategory?.getStr().toString().plus("_").plus(activity.status(holder.item))
                adapterCreate(
                    R.layout.item_layout_consume_settle_menu, activity.getMenu(key)
                ) { ConsumeSettleMenuBinder(activity, consume)(this) }
                    .withRecyclerView(holder.getView<RecyclerView>(R.id.rv_menu))
            }
            -1 -> {
                // Type -1 row: room code with the 房 suffix, plus the first hand card code if any.
                holder.setText(
                    R.id.text_room_code, consume.roomCode.getOe().plus("房")
                )
                holder.setText(R.id.text_hand_code, consume.handCardCodes?.firstOrNull().getOe())
                // The hand code icon and text show only when isHandPlate(activity) is true.
                holder.setGone(R.id.image_hand_code, !isHandPlate(activity))
                holder.setGone(R.id.text_hand_code, !isHandPlate(activity))
                // Header row and its children: keep category 4 entries and entries outside a meal group
                val list = holder.data.subList(
                    holder.layoutPosition,
                    holder.layoutPosition + consume.childSize + 1
                ).filter { it.itemCategory == 4 || (it.mealGroupId.isEmpty()) }
                // Category 4 entries add their price and other kept entries add totalAmount. For
                // example, a category 4 entry priced 30 plus a standalone entry with totalAmount
                // 50 shows 80. The sum is appended without getMoney formatting.
                holder.setText(com.mxkl.sass.R.id.text_total_amount, "共消费：".plus(list.sumOf {
                    if (it.itemCategory == 4) it.price else it.totalAmount
                }))
            }
        }
    }
}
