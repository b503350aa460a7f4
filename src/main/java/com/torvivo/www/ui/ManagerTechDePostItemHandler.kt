/*
 * Renders one post-list row. The outer lambda binds a holder and the activity, and the inner one
 * draws a PersonItem according to its itemType. Type 0 rows are looked up in activity.extraList by
 * postId and then by itemCode. Type 1 rows draw their select-all state through RenderSelUiAction,
 * and type 2 rows only wire a delete click.
 */
package com.torvivo.www.ui

import android.graphics.Color
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

/**
 * 岗位项UI更新
 */
val ManagerTechDePostItemHandler=
    { holder: EasyHolder<PersonItem>, activity: ManagerTechDePostActivity ->
        { onHasItem: PersonItem ->
            holder.setText(R.id.item_name, onHasItem.name.getOe())
            when (onHasItem.itemType) {
                0 -> {
                    // An item counts as selected only when extraList has an entry with the same
                    // postId whose selItemList contains this code; a miss at either step gives
                    // false.
                    val isSel = activity.extraList.find { it.postId == onHasItem.postId }?.selItemList
                        ?.find { it.itemCode == onHasItem.code } != null
                    val detail = activity.extraList.find { it.postId == onHasItem.postId }?.selItemList
                        ?.find { it.itemCode == onHasItem.code }
                    holder.getView<ShadowLayout>(R.id.layout_item).setLayoutBackground(Color.parseColor(if (isSel) "#3D31DE" else "#EFEFEF"))
                    holder.setTextColor(R.id.item_name, if (isSel) Color.WHITE else Color.parseColor("#4A4A4A"))
                    holder.setClick(R.id.layout_item,
                        SelectToggleAction(isSel, activity,holder,onHasItem))
                    // With no selected entry the nature defaults to 1. Only jobType 1 picks the
                    // first label and colour, and any other value picks the second.
                    val nature = detail?.jobType ?: 1
                    holder.setText(R.id.item_nature, if (nature == 1) "全职" else "兼职")
                    holder.setTextColor(R.id.item_nature, Color.parseColor(if (nature == 1) "#7ED321" else "#9B9B9B"))
                    holder.setClick(R.id.item_nature, JobTypeToggleAction(isSel, detail,holder))
                }
                1 -> {
                    val renderSelUi = RenderSelUiAction(activity, onHasItem,holder)
                    // Draws the initial state once, passing the row's current selType as both
                    // arguments, before the select and unselect clicks are wired.
                    renderSelUi(onHasItem.selType,onHasItem.selType)
                    holder.setClick(R.id.layout_sel_all, SelectPositiveAction(onHasItem,renderSelUi))
                    holder.setClick(R.id.layout_unsel_all, SelectNegativeAction( onHasItem,renderSelUi))
                }
                2 -> {
                    holder.setClick(R.id.item_delete, ItemClickAction(activity,holder,onHasItem))
                }
            }
        }
    }
