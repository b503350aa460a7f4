/*
 * Click handler that checks the clock-type choice and the chosen technicians, fills the shared
 * request, and passes one or more requests to the callback before closing the dialog. The checked
 * adapter item's name picks the path: the label 轮钟 without bu needs at least one positive counter,
 * while other cases need a non-empty choosed list. When technicians drive the result, the callback
 * gets one copy of req per chosen technician.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.Counter1View
import com.torvivo.www.ui.view.InfoBooleanView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getDoubleValue
import kotlin.jvm.internal.Ref

internal class PickerConsumeConfirm(
    private val adapter: BaseQuickAdapter<ItemNameCheckable, EasyHolder<ItemNameCheckable>>,
    private val bu: Boolean,
    private val countViewMale: Counter1View,
    private val countViewFemale: Counter1View,
    private val countViewAll: Counter1View,
    private val activity: BaseActivity,
    private val choosed: Ref.ObjectRef<List<TechnicianInfo>?>,
    private val req: PersonItem,
    private val numView: EditText,
    private val block: (List<PersonItem>) -> Unit,
    private val dialogModel: DialogModel,
    private val addClassView: InfoBooleanView
) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // Name of the first checked item, or null when nothing is checked; null later falls to
        // clock type 0.
        val p: String? = adapter.data.firstOrNull { item ->
            item.checked
        }?.name
        if (p == "轮钟" && !bu) {
            // Rejects when all three counters are zero or negative.
            if (listOf(countViewMale.count, countViewFemale.count, countViewAll.count).none { count -> count > 0 }) {
                activity.showToast("技师数不能为空")
                return
            }
        }
        if (p != "轮钟" || bu) {
            // Both null and empty lists are rejected here.
            if (choosed.element.isNullOrEmpty()) {
                activity.showToast("请选择技师")
                return
            }
        }
        // Only 加钟 takes num from numView's text; every other label uses 1.0.
        req.num = if (p == "加钟") numView.text.toString().getDoubleValue() else {
            1.0
        }

        req.clockType = when (p) {
            "点钟" -> {
                2
            }
            "加钟" -> {
                4
            }
            "轮钟" -> {
                1
            }
            "Call钟" -> {
                3
            }
            "选钟" -> {
                5
            }
            "M钟" -> {
                6
            }
            else -> {
                // Unmatched labels, including null, give 0.
                0
            }
        }
        if (p == "轮钟" && !bu) {
            req.countTechMale = countViewMale.count.toInt()
            req.countTechFemale = countViewFemale.count.toInt()
            req.countTechAll = countViewAll.count.toInt()
        }
        // 加钟 and any label with bu set send per-technician copies, while 轮钟 without bu, M钟 and
        // unmatched labels send req itself.
        if (p in listOf("点钟", "Call钟", "选钟", "加钟") || bu) {
            block(choosed.element?.map { techInfo ->
                req.copy().apply {
                    isForce = techInfo.isForce
                    techCode = techInfo.code
                    techName = techInfo.name
                    isAddClassTemp = addClassView.valueBoolean
                }
            } ?: emptyList())
        } else {
            block(listOf(req))
        }
        // Dismissed only after block returns; an early return above leaves the dialog open.
        dialogModel.dialog.dismiss()
    }

}
