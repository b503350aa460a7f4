/*
 * Opens a titled picker dialog that loads the role list over the network and builds a
 * single-choice list with a preset checked entry. It binds the list to the dialog's RecyclerView
 * and, on submit, hands the first checked role to the caller.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.RoleModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView

fun BaseActivity.pickerRole(model: RoleModel? = null, isAll: Boolean = true, block: (RoleModel?) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "选择角色", 267.dp) {
        this@pickerRole.sub(netClient.getRoleList()) {
            val tmpData = mutableListOf<RoleModel>().apply {
                // Optional leading "all" entry
                if (isAll) {
                    add(RoleModel().also { it.name = "全部" })
                }
                // A null response adds nothing, so with isAll false the list can be empty.
                addAll(retData ?: arrayListOf())
                // Without a preset role the first entry is checked
                if (model == null) {
                    firstOrNull()?.checked = true
                } else {
                    // A preset role checks every entry whose id equals its id; if none matches,
                    // nothing starts checked.
                    forEach { it.checked = it.id == model.id }
                }
            }
            adapterCreate<RoleModel>(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    name.oe.let { ori ->
                        setText(R.id.item_name, ori)
                        // Checked rows get the accent text colour and a tinted background;
                        // unchecked rows get grey text on white.
                        setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                        setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                    }
                }
                onItemClick { checkSingle() }
                // Gives null to block when no entry is checked, for example when the list is
                // empty.
                this@pickerTitle.onSubmitDismiss { block(this@adapterCreate.data.firstOrNull { d -> d.checked }) }
            }.withRecyclerView(this@pickerTitle.findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
        }
    }
}
