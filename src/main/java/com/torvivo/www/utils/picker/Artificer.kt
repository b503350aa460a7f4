/*
 * Shows a technician picker dialog in which one adapter holds the chosen technicians and another
 * holds the filtered list. The full list comes from netClient.getOrgPersonList and goes into the
 * local update lambda. That lambda trims the list to the wanted states, seeds the initial
 * selection once, and rebuilds the filtered list from the shift, state, sex and code filters kept
 * in closure variables. Each filter control, the search box and socket events from filterOne write
 * their variable and rerun update on the cached list. Submitting hands the selected adapter's data
 * to retData.
 */
package com.torvivo.www.utils.picker

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.widget.TextView

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.filterOne
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView

import kotlinx.coroutines.flow.launchIn

/**
 * Delegates to the activity version; if the host activity is not a BaseActivity, the safe cast
 * yields null and no dialog appears.
 */
fun BaseFragment.pickerTech(
    single: Boolean = false,
    selected: List<String> = emptyList(),
    wanted: List<Int> = emptyList(),
    pItem: PersonItem? = null,
    retData: (List<TechnicianInfo>) -> Unit = {}
) = (requireActivity() as? BaseActivity)?.pickerTech(single, selected, wanted, pItem, retData)

/**
 * 技师列表弹窗
 * @param    retData       选择完成回调
 */
fun BaseActivity.pickerTech(
    single: Boolean = false,
    selected: List<String> = emptyList(),
    wanted: List<Int> = emptyList(),
    pItem: PersonItem? = null,
    retData: (List<TechnicianInfo>) -> Unit = {}
) {
    pickerTitle(R.layout.picker_artificer, "选择技师") {
        // A stored value of 1 means dark mode; the flag is passed to every row binder to pick
        // colors and icons.
        val isDark = this@pickerTech.getAppShp().getInt("key_deep_mode", 0) == 1        //深色模式

        //技师列表
        lateinit var latestAdapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>

        // The selected list's click handler refers to latestAdapter, which is declared lateinit
        // above and assigned further down in this block.
        val adapterSelected = adapterCreate<TechnicianInfo>(R.layout.item_artificer_selected) {
            onHasItem { this@adapterCreate.setText(R.id.item_artificer_id, code) }
            onItemClick {
                //点击已选技师取消选择
                (this@adapterCreate.bindingAdapter as? BaseQuickAdapter<*, *>)
                    ?.removeAt(this@adapterCreate.bindingAdapterPosition)
                // Removing a chosen technician changes which rows show the check mark, so the
                // whole main list is redrawn.
                latestAdapter.notifyDataSetChanged()
            }
        }.withRecyclerView(findDialogView<RecyclerView>(R.id.picker_artificer_rv_selected))

        // Passes the selected adapter's live data list, so the callback sees exactly what is shown
        // in the selected strip.
        onSubmitDismiss {
            retData(adapterSelected.data)
        }

        //当前所有技师
        var listOrigin: List<TechnicianInfo> = ArrayList()

        //过滤条件 技师列表
        val listFiltered: MutableList<TechnicianInfo> = ArrayList()

        //过滤条件 - 班次
        var filterStatus = "全部班次"

        //过滤条件 - 性别
        var filterSex = "男女不限"

        //过滤条件 - 技师状态
        var filterPost = "全部技师"

        //过滤条件 - 技师编号
        var filterCode: String? = null

        // The main list is backed by listFiltered itself; update clears and refills that same
        // instance, so it must call notifyDataSetChanged afterwards.
        latestAdapter = adapterCreate<TechnicianInfo>(
            R.layout.item_artificer, listFiltered
        ) {
            onHasItem(TechItemBinder(this, isDark, adapterSelected))
            //点击事件
            onItemClick {
                val tech = item
                // The match is by code rather than by identity, so a row still matches its chosen
                // entry after update has replaced the objects.
                val checked = adapterSelected.data.firstOrNull { it.code == tech.code }
                if (checked != null) {
                    //再次点击取消选择
                    adapterSelected.remove(checked)
                    latestAdapter.notifyDataSetChanged()
                    return@onItemClick
                }
                // In single mode setList replaces the whole selection; otherwise the technician is
                // appended, and the check above keeps codes unique.
                val actionChecked = {
                    if (single) adapterSelected.setList(listOf(tech)) else adapterSelected.addData(tech)
                    latestAdapter.notifyDataSetChanged()
                }
                // States 2 and 7 need confirmation; on confirm, ForceCheckDialogAction sets
                // isForce on the row item before selecting it.
                if (tech.personState in listOf(2, 7)) {
                    //忙碌中的技师需确认后强制选择
                    val forceCheck = ForceCheckDialogAction(this, actionChecked)
                    AlertDialog.Builder(this@pickerTech)
                        .setMessage("技师忙碌中，是否强制选择？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { dialog, _ -> forceCheck(dialog as Dialog) }
                        .show()
                } else {
                    actionChecked()
                }
            }
        }.withRecyclerView(dialogView.findViewById<RecyclerView>(R.id.picker_artificer_rv))

        //## -----  技师列表更新方法 -----##//
        val update: (List<TechnicianInfo>) -> Unit = { list ->
            val firstLoad = listOrigin.isEmpty()
            listOrigin = if (wanted.isEmpty()) list else list.filter { it.personState in wanted }
            if (firstLoad && selected.isNotEmpty()) {
                // firstLoad is read before listOrigin is replaced, so preselection happens only
                // while nothing is cached; for example, selected ["08"] picks the technician coded
                // "08" only if it survives the wanted filter.
                adapterSelected.setList(listOrigin.filter { it.code in selected })
            }
            val key = filterCode
            listFiltered.clear()
            listFiltered.addAll(listOrigin.filter { tech ->
                (filterStatus == "全部班次" || tech.className == filterStatus) &&
                    (filterPost == "全部技师" || tech.personStateStr == filterPost) &&
                    (filterSex == "男女不限" || (tech.sex == 1) == (filterSex == "男")) &&
                    (key.isNullOrEmpty() || tech.code.orEmpty().contains(key))
            })
            latestAdapter.notifyDataSetChanged()
        }

        //弹出筛选项并回写选中值
        fun choose(view: View, options: List<String>, onChosen: (String) -> Unit) {
            AlertDialog.Builder(this@pickerTech)
                .setItems(options.toTypedArray()) { _, which ->
                    (view as? TextView)?.text = options[which]
                    // Writes the chosen option into the tapped TextView so the control shows the
                    // active filter. "男" keeps sex 1, "女" keeps every other sex value, and a
                    // search key "1" matches codes "12" and "21".
                    onChosen(options[which])
                }
                .show()
        }

        // Each event only re-filters the cached list without refetching; collection runs in
        // dialogScope and so stops with the dialog.
        socketClient.getFilterBase().filterOne<Any>(2) {
            update(listOrigin)
        }.launchIn(dialog.dialogScope)

        //状态筛选
        findTextView(R.id.picker_artificer_filter_status).onClick { v ->
            choose(v, listOf("全部技师") + listOrigin.mapNotNull { it.personStateStr }.distinct()) {
                // The options were built from listOrigin at tap time, so before the list loads
                // only "全部技师" is offered.
                filterPost = it
                update(listOrigin)
            }
        }

        //搜索相关事件
        findDialogView<TextView>(R.id.picker_artificer_search).doAfterTextChanged {
            // Null or empty text turns the code filter off through isNullOrEmpty in update.
            filterCode = it?.toString()
            update(listOrigin)
        }

        //性别筛选
        findTextView(R.id.picker_artificer_filter_sex).onClick { v ->
            choose(v, listOf("男女不限", "男", "女")) {
                // "男女不限" disables the sex check; the other two compare against sex == 1.
                filterSex = it
                update(listOrigin)
            }
        }

        //班次筛选
        findTextView(R.id.picker_artificer_filter_type).onClick { v ->
            choose(v, listOf("全部班次") + listOrigin.mapNotNull { it.className }.distinct()) {
                // This value is compared with className in update, and the options come from the
                // loaded shifts.
                filterStatus = it
                update(listOrigin)
            }
        }

        sub(netClient.getOrgPersonList()) {
            // this.retData is the response's data, not the callback parameter; null becomes an
            // empty list.
            update(this.retData ?: listOf())
        }
    }
}
