/*
 * Shows the people holding roles in one department as a list, with delete and edit actions on each
 * row. The adapter built in onViewCreated and renderUi share the dataList field. renderUi swaps in
 * a fresh list, and the adapter is handed that same object, so removals and replacements made on
 * dataList line up with the adapter's notify calls. Edits made elsewhere come back as bus message
 * 1021, which either replaces one row or triggers a full refresh.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.torvivo.www.ActionManagerRole
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonRoleModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * deptId is passed on to the edit screen so the edit stays within this department.
 */
class ManagerRoleFragment(
    val deptId: Int,
) : BaseFragment(R.layout.fragment_manager_role) {

    /**
     * This is the same list object the adapter displays, so it must be changed only together with
     * a matching adapter notification.
     */
    var dataList: MutableList<PersonRoleModel> = mutableListOf()

    /**
     * This stays null until onViewCreated runs, and renderUi skips its adapter calls while it is
     * null.
     */
    var adapter: BaseQuickAdapter<PersonRoleModel, EasyHolder<PersonRoleModel>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = adapterCreate<PersonRoleModel>(R.layout.item_layout_manager_role, dataList) {
            val holder = this
            holder.onHasItem {
                val data = this
                holder.setText(R.id.item_name, "${data.personCode.oe}(${data.personName.oe})")
                holder.setText(R.id.item_role_name, "角色：${data.roleName.oe}")
                holder.setText(R.id.item_phone, "手机：${data.personPhone.oe}")
                holder.setText(R.id.item_favorable, data.favourableMoney.getMoney())
                // The stored ratio is multiplied by ten and shown with one decimal, so 0.85 is
                // shown as 8.5.
                holder.setText(R.id.item_single_disc, "${(data.singleDisCount.oe * 10.0).run {
                    String.format("%.1f折", this) } }")
                holder.setText(R.id.item_whole_disc, "${(data.wholeDisCount.oe * 10.0).run {
                    String.format("%.1f折", this) } }")

                // Enabled device labels are joined by a single space with no leading space, for
                // example PC followed by the second label.
                val sb = StringBuilder()
                if (data.isAllowPC == true) sb.append("PC")
                if (data.isAllowAppBusi == true) sb.append(if (sb.isNotEmpty()) " 楼面" else "楼面")
                if (data.isAllowAppTech == true) sb.append(if (sb.isNotEmpty()) " 技师" else "技师")
                holder.setText(R.id.item_device, sb)

                holder.setClick(R.id.layout_delete) {
                    dialogConfirm(msg = "是否确认删除") {
                        sub(netClient.removeRolePerson(data.id).dialogProgress(me)) {
                            if (isSuccess()) {
                                // The item is removed from dataList before notifyItemRemoved so
                                // the adapter's count already matches when the notification
                                // arrives.
                                dataList.remove(holder.item)
                                holder.adapter?.notifyItemRemoved(holder.layoutPosition)
                            }
                            // When the call fails and carries no message, a fixed fallback text is
                            // shown instead.
                            showToast(if (isSuccess()) "删除成功" else msg ?: "网络波动，请稍后重试")
                        }
                    }
                }
            }

            holder.onItemClick {
                val clicked = this
                jump(ManagerRoleEditActivity::class.java, Bundle().apply {
                    putInt("position", clicked.position)
                    putParcelable("data", clicked.item)
                    // The person codes of every row currently listed are passed along as
                    // excludeList.
                    putStringArrayList("excludeList", holder.data.map { v -> v.personCode.oe }.toArrayList())
                    putInt("deptId", deptId)
                })
            }
        }
        this.adapter = adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.view_list))

        // Bus message 1021: update an edited item in place, or reload the list when no position is given
        val key = 1021
        (requireActivity() as? BaseActivity)?.run {
            // Collection runs in this fragment's view lifecycleScope, so it ends with the
            // fragment's view.
            bus.busReceiver.onEach { msg ->
                if (msg.code == key) {
                    // A message with no body, or one that does not parse, is dropped without any
                    // change to the list.
                    val json = msg.msg ?: return@onEach
                    val act = GSON.fromJson<ActionManagerRole>(json, object : TypeToken<ActionManagerRole>() {}.type)
                        ?: return@onEach
                    val pos = act.position
                    if (pos != null) {
                        // The row is found by personCode, so position only chooses between
                        // updating in place and reloading.
                        val index = dataList.indexOfFirst { it.personCode == act.itemData?.personCode }
                        if (index != -1) {
                            dataList[index] = act.itemData!!
                            this@ManagerRoleFragment.adapter?.notifyItemChanged(index)
                        }
                    } else {
                        (this@ManagerRoleFragment.requireActivity() as? ManagerRoleActivity)?.run { findViewById<SmartRefreshLayout>(R.id.view_refresh)?.autoRefresh() }
                    }
                }
            }.launchIn(this@ManagerRoleFragment.viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * A null argument yields an empty list and the empty view. If this runs before onViewCreated,
     * the adapter later created there picks up the new list.
     */
    fun renderUi(data: List<PersonRoleModel>? = null) {
        dataList = mutableListOf<PersonRoleModel>().apply { addAll(data.orEmpty()) }
        adapter?.setEmptyView(R.layout.empty_data_img2)
        adapter?.setNewInstance(dataList)
    }
}
