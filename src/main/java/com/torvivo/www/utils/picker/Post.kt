/*
 * Shows a titled picker dialog listing one department's posts, fetched through
 * netClient.getAllPostList(), optionally headed by an extra entry. The entry whose name matches
 * model starts checked. Posts whose id appears in unSelect can be seen but not picked. On submit,
 * the checked post, or null, is passed to block.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView

/**
 * Forwards to the activity version, but returns null and shows nothing when the host activity is
 * not a BaseActivity.
 */
fun BaseFragment.pickerPost(
    deptId: Int = 1,
    model: PostModel? = null,
    unSelect: List<PostModel>? = null,
    isAll: Boolean = true,
    block: (PostModel?) -> Unit, ): Unit? =
    (requireActivity() as? BaseActivity)?.pickerPost(deptId, model, unSelect, isAll, block)

fun BaseActivity.pickerPost(
    deptId: Int = 1,
    model: PostModel? = null, unSelect: List<PostModel>? = null,
    isAll: Boolean = true,
    block: (PostModel?) -> Unit, ) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "岗位筛选", 267.dp) {
        sub(netClient.getAllPostList()) {
            // The optional leading entry is added before the deptId filter, so it survives only if
            // its deptId equals deptId converted to a string.
            val addData = (if (isAll) listOf(PostModel().apply { name = "全部" }) else emptyList())
                .plus(retData ?: emptyList())
                .filter { it.deptId == deptId.toString() }
            // onEach changes the fetched models in place, and preselection compares names only.
            val tmpData = addData.onEach { j -> j.checked = j.name == model?.name }
            adapterCreate(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    // Posts contained in unSelect are shown but cannot be picked
                    val isUnSelect = (unSelect?.map { it.id } ?: emptyList()).contains(id)
                    setText(R.id.item_name, name.oe, isUnSelect)
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                }
                onItemClick {
                    val isUnSelect = (unSelect?.map { it.id } ?: emptyList()).contains(item.id)
                    // Clicks on excluded posts are ignored and leave the current check unchanged.
                    if (!isUnSelect) { checkSingle() }
                }
                // block receives the first checked item, or null if nothing is checked.
                onSubmitDismiss { block(data.firstOrNull { it.checked }) }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
        }
    }
}
