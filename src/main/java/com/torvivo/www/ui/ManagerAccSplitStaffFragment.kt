/*
 * Shows staff in a list and returns the one the user taps as the activity result. renderUi
 * supplies both the staff to list and the staff who already have a split account, and the click
 * handler checks each tap against that second list. If renderUi runs before onViewCreated, the
 * adapter is still null, so only the stored lists change, and adapterCreate later uses the new
 * dataList.
 */
package com.torvivo.www.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.SplitAccPersonModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

//员工列表
class ManagerAccSplitStaffFragment : BaseFragment(R.layout.fragment_manager_acc_split_staff) {
    private var dataList: MutableList<SplitAccPersonModel> = mutableListOf()
    var splitAccStaffList: MutableList<SplitAccPersonModel> = mutableListOf()
    var adapter: BaseQuickAdapter<SplitAccPersonModel, EasyHolder<SplitAccPersonModel>>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = adapterCreate(R.layout.item_layout_manager_acc_split_staff,
            dataList) {
            onHasItem { item ->
                setText(R.id.item_name, item.name.getOe())
                setText(R.id.item_phone, item.phone.getOe())
                val audit  = getView<ShadowLayout>(R.id.layout_audit)
                // Status 2 gets the green stroke, label and text colour; any other status is drawn
                // red as not certified.
                audit.setStrokeColor(if (item.status == 2) Color.parseColor("#21D3B9") else Color.parseColor("#D0021B"))
                setText(R.id.text_audit, if (item.status == 2) "已认证" else "未认证")
                setTextColor(R.id.text_audit, if (item.status == 2) Color.parseColor("#21D3B9") else Color.parseColor("#D0021B"))
            }
            onItemClick {
                // Only status 1 is refused here; the next check compares ids, so a staff entry
                // counts as already set up even when it is a different object with the same id.
                if (item.status == 1) {
                    showToast("该员工未实名认证，不允许分账账户设置")
                    return@onItemClick
                }
                if (splitAccStaffList.any { one -> one.id == item.id }) {
                    showToast("该员工已设置分账，不允许分账账户设置")
                    return@onItemClick
                }
                // The chosen model goes back under the extra key "staff" together with RESULT_OK.
                val intent = Intent().apply {
                    putExtra("staff", item)
                }
                me.setResult(Activity.RESULT_OK,intent)
                me.finish()
            }
        }
        adapter = adapter!!.withRecyclerView(view.findViewById<RecyclerView>(R.id.view_list))
    }

    fun renderUi(data: List<SplitAccPersonModel>? = null, staffList: List<SplitAccPersonModel>?) {
        splitAccStaffList.clear()
        // Both lists are copied into new mutable lists, so later changes to the caller's lists do
        // not reach this fragment, and a null argument becomes an empty list.
        splitAccStaffList = mutableListOf<SplitAccPersonModel>().apply { addAll(staffList ?: emptyList()) }
        dataList = mutableListOf<SplitAccPersonModel>().apply { addAll(data ?: emptyList()) }
        adapter?.setEmptyView(R.layout.empty_data_img2)
        // setNewInstance swaps in the new list, replacing the one the adapter was created with.
        adapter?.setNewInstance(dataList)
    }
}
