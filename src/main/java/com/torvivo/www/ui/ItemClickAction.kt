/*
 * Handles the removal click on a post row of ManagerTechDePostActivity. If the post is already in
 * itemData.extraList, it is first sent to savePerson with isMajor 2 and its current selItemList,
 * and only dropped when that call succeeds. A post that was never saved is dropped locally
 * straight away. Both paths remove the post from extraList, cut a block of rows out of dataList
 * and give the shortened list to the adapter.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

internal class ItemClickAction(
    private val activity: ManagerTechDePostActivity,
    private val holder: EasyHolder<PersonItem>,
    private val item: PersonItem
) : (View) -> Unit {
    override fun invoke(it: View) {
        //编辑还是取消添加
        val isEdit = activity.itemData?.extraList?.firstOrNull { extra ->
            extra.postId == item.postId
        } != null
        // The edit case is decided from itemData, the saved state, not from the editable
        // extraList.
        if (isEdit) {
            val personItem = activity.extraList.firstOrNull {
                it.postId == item.postId
            }
            val copyPerson = personItem?.copy()?.apply {
                this.isMajor = 2
                this.postId = personItem.postId
                this.postName = personItem.postName
            }
            // This needs a matching extraList entry, because the !! operators throw if there is
            // none.
            val flow = activity.netClient.savePerson(3, copyPerson!!, personItem!!.selItemList)
            activity.sub(flow) {
                if (isSuccess()){
                    activity.extraList.removeIf {
                        it.postId == item.postId
                    }
                    //position是从header开始截至的 而extra并未去掉header顾在处理时留有偏差
                    val mutableListOf = mutableListOf<PersonItem>()
                    // The row is found by identity, since positions can shift while the request
                    // runs. If the row is gone, extraList is already pruned but dataList stays as
                    // it is.
                    val start = activity.dataList.indexOfFirst { row -> row === item }
                    if (start < 0) return@sub
                    // For example, start 10, group 1 with 4 items and group 2 with 2 items give
                    // end 19, so indices 10 to 18 are removed.
                    val end = start + (activity.dataGroup?.get(1)?.size ?: 0) + (activity.dataGroup?.get(2)?.size ?: 0) + 3
                    activity.dataList.forEachIndexed { index, personItem ->
                        if (index < start || index >= end) {
                            mutableListOf.add(personItem)
                        }
                    }
                    activity.dataList.clear()
                    activity.dataList.addAll(mutableListOf)
                    holder.adapter?.setNewInstance(mutableListOf)
                } else {
                    activity.showToast(msg ?: "网络波动，请稍后重试")
                }
            }
        } else {
            activity.extraList.removeIf {
                it.postId == item.postId
            }
            //position是从header开始截至的 而extra并未去掉header顾在处理时留有偏差
            val mutableListOf = mutableListOf<PersonItem>()
            // This uses the same block size, but it starts at the holder's current layoutPosition.
            val end = holder.layoutPosition + (activity.dataGroup?.get(1)?.size ?: 0) + (activity.dataGroup?.get(2)?.size ?: 0) + 3
            activity.dataList.forEachIndexed { index, personItem ->
                if (index < holder.layoutPosition || index >= end) {
                    mutableListOf.add(personItem)
                }
            }
            activity.dataList.clear()
            activity.dataList.addAll(mutableListOf)
            holder.adapter?.setNewInstance(mutableListOf)
        }
    }
}
