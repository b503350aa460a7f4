/*
 * Shows a list of staff records, with name, code and post, phone, a job-status label and switch,
 * and a red-tinted count of extra posts on each row. A row tap or a tap on the extra-post label
 * opens another activity, passing that row's record and position in a Bundle; tapping the phone
 * dials it. renderUi replaces the list contents, but before onViewCreated the adapter is null, so
 * data is stored and not shown. While the view lives, bus event 1020 either swaps one edited
 * record into place by its code or makes the host's refresh layout reload.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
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
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ManagerTechFragment : BaseFragment(R.layout.fragment_manager_tech) {
    /**
     * Null until onViewCreated; every later adapter call is null-safe because of this.
     */
    var adapter: BaseQuickAdapter<RetDataPerson, EasyHolder<RetDataPerson>>? = null

    /**
     * Kept as the same list object the adapter displays, so the in-place edits in the bus handler
     * show up after notifyItemChanged.
     */
    var dataList: MutableList<RetDataPerson> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val quickAdapter =
            adapterCreate<RetDataPerson>(R.layout.item_layout_manager_tech, dataList) {
                val holder = this
                holder.onHasItem {
                    holder.setText(R.id.item_name, name.oe)
                    holder.setText(R.id.item_code_post, "【${code.oe}】" + postName.oe)
                    holder.setText(R.id.item_phone, phone.oe)
                    holder.setText(R.id.item_state, if (isJob == true) "在职" else "离职")
                    holder.setTextColor(
                        R.id.item_state,
                        Color.parseColor(if (isJob == true) "#3D31DE" else "#9B9B9B")
                    )

                    val switchButton: SwitchButton = holder.getView(R.id.item_switch)
                    // Bound rows are reused, so the old listener is replaced with a no-op first;
                    // any callback fired by the isChecked assignment below then does nothing.
                    switchButton.setOnCheckedChangeListener { _, _ -> }
                    switchButton.isChecked = isJob == true
                    switchButton.setOnCheckedChangeListener(object :
                        SwitchButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                            toggleState(
                                holder.layoutPosition,
                                switchButton
                            )
                        }
                    })

                    // Example: with three extra posts the text is 副岗(3), start is 2 and end is 5,
                    // so only "(3)" is coloured.
                    val strDep = "副岗(${extraList.size})"
                    val start = strDep.indexOf("(${extraList.size})")
                    val end: Int = strDep.length
                    holder.getView<TextView>(R.id.item_dep_post)
                        .let { v ->
                            val ssb = SpannableStringBuilder(strDep)
                            ssb.setSpan(
                                ForegroundColorSpan(Color.parseColor("#D0021B")),
                                start,
                                end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            v.text = ssb
                        }
                    holder.setClick(R.id.item_dep_post) {
                        Bundle().apply {
                            // Reads the current list at click time rather than the bound item, so
                            // a record replaced by the bus handler is the one passed on.
                            putParcelable("data", dataList[holder.layoutPosition])
                            putInt("position", holder.layoutPosition)
                            jump(ManagerTechDePostActivity::class.java, this)
                        }
                    }
                    holder.setClick(R.id.item_phone) {
                        // With a null phone the click returns without dialing.
                        holder.context.dial(phone ?: return@setClick)
                    }
                }

                holder.onItemClick {
                    Bundle().apply {
                        putParcelable("data", dataList[holder.layoutPosition])
                        putInt("position", holder.layoutPosition)
                        jump(ManagerTechEditActivity::class.java, this)
                    }
                }
            }
        adapter = quickAdapter.withRecyclerView(
            requireView().findViewById<RecyclerView>(R.id.view_list)
        )

        // Event 1020: replace the edited person in place, or refresh the whole list
        val actBus = 1020
        (requireActivity() as? BaseActivity)?.let { activity ->
            activity.bus.busReceiver
                .onEach {
                    if (it.code == actBus) {
                        // Events with no message body, or whose JSON parses to null, are skipped.
                        val msg = it.msg ?: return@onEach
                        val recPositiveData = GSON.fromJson<ActionManagerPerson>(
                            msg,
                            object : TypeToken<ActionManagerPerson>() {}.type
                        ) ?: return@onEach
                        // A non-null position means a single edited record; it is matched by code
                        // rather than by that position, so a reordered list still finds it.
                        if (recPositiveData.position != null) {
                            val pos =
                                dataList.indexOfFirst { it.code == recPositiveData.itemData?.code }
                            // A code not in the current list is ignored instead of inserted.
                            if (pos == -1) return@onEach
                            dataList.removeAt(pos)
                            dataList.add(pos, element = recPositiveData.itemData!!)
                            adapter?.notifyItemChanged(pos)
                        } else {
                            (requireActivity() as? ManagerTechActivity)?.apply {
                                // The full reload only happens when the host is a
                                // ManagerTechActivity with a view_refresh layout.
                                findViewById<SmartRefreshLayout>(R.id.view_refresh)?.autoRefresh()
                            }
                        }
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

    }

    fun renderUi(data: List<RetDataPerson>? = null) {
        // A new list is built instead of clearing the old one, and setNewInstance makes the
        // adapter use it, keeping dataList and the adapter's data the same object.
        dataList = mutableListOf()
        dataList.addAll(data ?: emptyList())
        // A null or empty data argument leaves the list empty, which shows this empty layout.
        adapter?.setEmptyView(R.layout.empty_data_img2)
        adapter?.setNewInstance(dataList)
    }
}
