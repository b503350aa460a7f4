/*
 * Binds PersonItem rows in a list. Item rows have itemType 0 and group header rows have itemType
 * 1. Both read and change the activity's shared itemData.selItemList, which links item rows to
 * groups through matching itemCode and itemId values. An item row is colored by whether its code
 * is in that list. A header's buttons rewrite the entries for its whole group, taken from
 * activity.dataGroup by the header name, and then refresh the rows that follow the header.
 */
package com.torvivo.www.ui

import android.graphics.Color
import androidx.core.graphics.toColorInt
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

class PersonItemRenderer(
    private val holder: EasyHolder<PersonItem>,
    private val activity: ManagerTechEditActivity
) : (PersonItem) -> Unit {

    override fun invoke(bean: PersonItem) {
        holder.setText(R.id.item_name, bean.name.getOe())

        when (bean.itemType) {
            0 -> {
                // False when itemData or selItemList is null, as well as when no entry matches the
                // code.
                val isSel = activity.itemData?.selItemList?.find { it.itemCode == bean.code } != null
                (holder.getView(R.id.layout_item) as ShadowLayout).setLayoutBackground(
                    if (isSel) "#3D31DE".toColorInt() else "#EFEFEF".toColorInt()
                )
                holder.setTextColor(R.id.item_name, if (isSel) Color.WHITE else "#4A4A4A".toColorInt())
                holder.setClick(R.id.layout_item, ToggleSelectClick(isSel, activity, holder, bean))

                val item = activity.itemData?.selItemList?.find { it.itemCode == bean.code }
                // An unselected item has no entry, so jobType falls back to 1 and the row shows
                // the full-time label and color.
                holder.setText(R.id.item_nature, if ((item?.jobType ?: 1) == 1) "全职" else "兼职")
                holder.setTextColor(
                    R.id.item_nature,
                    if ((item?.jobType ?: 1) == 1) "#7ED321".toColorInt() else "#9B9B9B".toColorInt()
                )
                // item may be null here when the row is not selected.
                holder.setClick(R.id.item_nature, JobTypeToggleAction(isSel, item, holder))
            }

            1 -> {
                val renderSelUi = createRenderSelUi(bean)
                // Passing the same value as both previous and current type only paints the
                // buttons, because every branch mutates the list only when the two differ.
                renderSelUi(bean.selType, bean.selType)
                holder.setClick(R.id.layout_sel_all, SelectTypeClick(bean, renderSelUi))
                holder.setClick(R.id.layout_unsel_all, ClearTypeClick(bean, renderSelUi))
            }
        }
    }

    // selType 1 selects the whole group, -1 inverts the group's selection, anything else marks neither button
    private fun createRenderSelUi(bean: PersonItem): (Int, Int) -> Unit = { preSelType, selType ->

        val dList = activity.dataGroup?.get(bean.name) ?: emptyList()

        val idList = dList.map { it.id.getOe() }

        when (selType) {

            // A missing group gives an empty dList, so nothing is added and zero rows are
            // refreshed.
            1 -> {
                holder.setBackgroundColor(R.id.item_sel_all, "#3D31DE".toColorInt())
                holder.setBackgroundColor(R.id.item_unsel_all, "#D8D8D8".toColorInt())

                if (preSelType != selType) {
                    // Removing the group's entries first keeps each id from appearing twice; every
                    // re-added entry gets jobType 1, so earlier part-time choices in the group are
                    // reset.
                    activity.itemData?.selItemList?.removeIf { idList.contains(it.itemId) }
                    activity.itemData?.selItemList?.addAll(dList.map {
                        RetDataPerson.Item().apply {
                            itemCode = it.code
                            itemName = it.name
                            itemId = it.id
                            jobType = 1
                            itemCategory = it.category
                        }
                    })
                    // Refreshes the dList.size rows right after this header so their selection
                    // colors match the list.
                    holder.adapter?.notifyItemRangeChanged(holder.layoutPosition + 1, dList.size)
                }
            }

            -1 -> {
                holder.setBackgroundColor(R.id.item_sel_all, "#D8D8D8".toColorInt())
                holder.setBackgroundColor(R.id.item_unsel_all, "#3D31DE".toColorInt())

                if (preSelType != selType) {
                    // For example, with group ids [a, b, c] and only b selected, unSelList is [a,
                    // c], and afterwards a and c are selected while b is not.
                    val unSelList = idList.filter { activity.itemData?.selItemList?.all { item -> item.itemId != it } == true }
                    activity.itemData?.selItemList?.removeIf { idList.contains(it.itemId) }
                    activity.itemData?.selItemList?.addAll(dList.filter { unSelList.contains(it.id) }.map {
                        RetDataPerson.Item().apply {
                            itemCode = it.code
                            itemName = it.name
                            itemId = it.id
                            jobType = 1
                            itemCategory = it.category
                        }
                    })
                    holder.adapter?.notifyItemRangeChanged(holder.layoutPosition + 1, dList.size)
                }
            }

            else -> {
                holder.setBackgroundColor(R.id.item_sel_all, "#D8D8D8".toColorInt())
                holder.setBackgroundColor(R.id.item_unsel_all, "#D8D8D8".toColorInt())

                if (preSelType != selType) {
                    // Leaving type 1 clears the whole group; leaving any other type inverts the
                    // group's current selection once more by the same steps as the -1 branch.
                    if (preSelType == 1) {
                        activity.itemData?.selItemList?.removeIf { idList.contains(it.itemId) }
                    } else {
                        val unSelList = idList.filter { activity.itemData?.selItemList?.all { item -> item.itemId != it } == true }
                        activity.itemData?.selItemList?.removeIf { idList.contains(it.itemId) }
                        activity.itemData?.selItemList?.addAll(dList.filter { unSelList.contains(it.id) }.map {
                            RetDataPerson.Item().apply {
                                itemCode = it.code
                                itemName = it.name
                                itemId = it.id
                                jobType = 1
                                itemCategory = it.category
                            }
                        })
                    }
                    holder.adapter?.notifyItemRangeChanged(holder.layoutPosition + 1, dList.size)
                }
            }
        }
    }
}
