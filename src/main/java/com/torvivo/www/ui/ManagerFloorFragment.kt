/*
 * Shows a list of RetDataPerson rows, binds each one's name, code, post, phone and job state, and
 * opens ManagerFloorEditActivity with the row's position and data when a row is tapped. The
 * adapter is built in onViewCreated. renderUi then supplies the data, so rows only appear if
 * renderUi runs after the view exists. A collector on the host BaseActivity's bus, tied to the
 * view lifecycle, handles code 1020 messages. It either replaces one row in place or asks the host
 * ManagerFloorActivity's refresh layout to reload.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.torvivo.www.ActionManagerPerson
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dial
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ManagerFloorFragment : BaseFragment(R.layout.fragment_manager_floor) {
    /**
     * Backing list for the adapter; renderUi swaps in a new list, so the bus handler always
     * searches the most recently rendered data.
     */
    private var dataList: MutableList<RetDataPerson> = mutableListOf()

    /**
     * Stays null until onViewCreated, so earlier adapter calls through ?. do nothing.
     */
    var adapter: BaseQuickAdapter<RetDataPerson, EasyHolder<RetDataPerson>>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = adapterCreate<RetDataPerson>(
            R.layout.item_layout_manager_floor,
            dataList,
        ) {
            onHasItem {
                setText(R.id.item_name, name.getOe())
                setText(R.id.item_code_post, "【${code.getOe()}】${postName.getOe()}")
                setText(R.id.item_phone, phone.getOe())
                // A null isJob is shown the same as false.
                setText(R.id.item_state, if (isJob == true) "在职" else "离职")
                setTextColor(R.id.item_state, Color.parseColor(if (isJob == true) "#3D31DE" else "#9B9B9B"))
                val switchBtn = getView<SwitchButton>(R.id.item_switch)
                // Clearing the listener first keeps the isChecked assignment on a recycled row
                // from running a listener left by an earlier bind.
                switchBtn.setOnCheckedChangeListener { _, _ -> }
                switchBtn.isChecked = isJob ?: false
                // Added after isChecked is set, so only user toggles reach toggleState, with the
                // current layoutPosition.
                switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                    toggleState(layoutPosition, switchBtn)
                }
                setClick(R.id.item_phone) {
                    phone?.let { context.dial(it) }
                }
            }
            onItemClick {
                val bundle = Bundle()
                // The edit screen receives the row under the keys "position" and "data".
                bundle.putInt("position", position)
                bundle.putParcelable("data", item)
                jump(ManagerFloorEditActivity::class.java,bundle)
            }
        }
        // The field keeps the adapter returned by withRecyclerView for renderUi and the bus
        // handler.
        this.adapter = adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.view_list))
        (requireActivity() as? BaseActivity)?.bus?.busReceiver
            ?.onEach {
                // Only code 1020 is acted on; its msg is JSON for ActionManagerPerson.
                when (it.code) {
                    1020 -> {
                        it.msg?.let { msg ->
                            GSON.fromJson<ActionManagerPerson>(
                                msg,
                                object : TypeToken<ActionManagerPerson>() {}.type
                            )?.apply {
                                // With a position only the matching row is replaced, otherwise the whole list reloads
                                val position = position
                                if (  position != null) {
                                    // Rows are matched by code, not by the sent position; with no
                                    // match the index is -1 and nothing changes.
                                    val index = dataList.indexOfFirst { item -> item.code == itemData?.code }
                                    if (index != -1) {
                                        dataList[index] = itemData!!
                                        this@ManagerFloorFragment.adapter?.notifyItemChanged(index)
                                    }
                                }else{
                                    (requireActivity() as? ManagerFloorActivity)?.findViewById<SmartRefreshLayout>(R.id.view_refresh)?.autoRefresh()
                                }
                            }
                        }
                    }
                }
            }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    fun renderUi(data: List<RetDataPerson>? = null) {
        dataList = mutableListOf<RetDataPerson>().apply {
            addAll(data ?: emptyList())
        }
        // The empty view is set on every render, so an empty or null list shows the placeholder
        // layout.
        adapter?.setEmptyView(R.layout.empty_data_img2)
        adapter?.setNewInstance(dataList)
    }
}
