/*
 * Handles a tap on a category header's select-all or unselect-all control in the post item list.
 * It recolors the header's two buttons and, only when the mode changed, rewrites the current
 * post's selItemList in activity.extraList for every item in item's category. It then refreshes
 * the list rows that follow the header so they redraw from the updated selection.
 */
package com.torvivo.www.ui

import android.graphics.Color
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

/**
 * Used as a callback of (previous mode, new mode), where 1 is select all, -1 is unselect all and
 * any other value is neither.
 */
class RenderSelUiAction(
    private val activity: ManagerTechDePostActivity,
    private val item: PersonItem,
    private val holder: EasyHolder<PersonItem>
) : (Int, Int) -> Unit {
    override fun invoke(pre: Int, type: Int) {
        // A category missing from dataGroup, or a null dataGroup, gives an empty list, so no ids
        // match and nothing is added.
        val dList = activity.dataGroup?.get(item.category) ?: emptyList()
        val idList  = dList.map { it.id.getOe() }
        when(type){
            -1 -> { //全部未选中
                holder.setBackgroundColor(R.id.item_sel_all, Color.parseColor("#D8D8D8"))
                holder.setBackgroundColor(R.id.item_unsel_all, Color.parseColor("#3D31DE"))
                if(pre != type){ // 添加上未选中的项目
                    // Collects category ids not yet selected for this post, before the removal
                    // below changes the list. Example: ids A, B, C with A selected gives [B, C].
                    val unseled = idList.filter { id -> (activity.extraList.find { it.postId == item.postId }?.selItemList)?.none { it.itemId == id } == true }
                    // Removing every category item first, then adding back only the ids collected
                    // above, inverts the selection. In the example, A is dropped and B, C are
                    // added.
                    activity.extraList.find { it.postId == item.postId }?.selItemList?.removeIf { id -> idList.contains(id.itemId) }
                    activity.extraList.find { it.postId == item.postId }?.selItemList?.addAll(dList.filter { unseled.contains(it.id) }.map {
                        RetDataPerson.Item().apply {
                            itemCode = it.code
                            itemName = it.name
                            itemId = it.id
                            jobType = 1
                            itemCategory = it.category
                        }
                    })
                    // Refreshes dList.size rows starting just below this header row.
                    holder.adapter?.notifyItemRangeChanged(holder.layoutPosition + 1, dList.size)
                }

            }
            1 -> { //全部选中
                holder.setBackgroundColor(R.id.item_sel_all, Color.parseColor("#3D31DE"))
                holder.setBackgroundColor(R.id.item_unsel_all, Color.parseColor("#D8D8D8"))
                if(pre != type){ // 删掉当前项目项目
                    // Clearing the category before adding all of it keeps each item in the list
                    // exactly once.
                    activity.extraList.find { it.postId == item.postId }?.selItemList?.removeIf { id -> idList.contains(id.itemId) }
                    activity.extraList.find { it.postId == item.postId }?.selItemList?.addAll( dList.map {
                        RetDataPerson.Item().apply {
                            itemCode = it.code
                            itemName = it.name
                            itemId = it.id
                            jobType = 1
                            itemCategory = it.category
                        }
                    } )
                    holder.adapter?.notifyItemRangeChanged(holder.layoutPosition + 1, dList.size)
                }

            }
            else -> {
                holder.setBackgroundColor(R.id.item_sel_all, Color.parseColor("#D8D8D8"))
                holder.setBackgroundColor(R.id.item_unsel_all, Color.parseColor("#D8D8D8"))
                // When the mode is unchanged, only the colors are reset and selItemList is left as
                // it is.
                if(pre != type){
                    // Leaving select-all clears the whole category. Leaving any other mode inverts
                    // the category's selection the same way as the -1 branch.
                    if(pre == 1){ // 先前是全部选择 删掉当前所有项目
                        activity.extraList.find { it.postId == item.postId }?.selItemList?.removeIf { id -> idList.contains(id.itemId) }
                    }else{ // 先前是全部未选择 添加上选择了的
                        val unseled = idList.filter { id -> (activity.extraList.find { it.postId == item.postId }?.selItemList)?.none { it.itemId == id } == true }
                        activity.extraList.find { it.postId == item.postId }?.selItemList?.removeIf { id -> idList.contains(id.itemId) }
                        activity.extraList.find { it.postId == item.postId }?.selItemList?.addAll(dList.filter { unseled.contains(it.id) }.map {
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
