package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlin.jvm.internal.Ref

/**
 * One clock-type row of pickerItemConsume. A tap checks the row and shows the rows that type
 * needs: the technician counters for 轮钟 without bu, the technician row otherwise, and the clock
 * count only for 加钟. Technicians chosen for the old type are cleared.
 */
internal fun EasyHolder<ItemNameCheckable>.pickerItemConsumeClockType(
    techNum: View,
    bu: Boolean,
    artificer: View,
    mClock: View,
    isClock: View,
    min: Ref.DoubleRef,
    clockNum: EditText,
    currentClock: Ref.ObjectRef<List<TechnicianInfo>?>,
    artificerUI: InfoInputShowView
) {
    onHasItem {
        setText(R.id.item_clock_name, name)
        itemView.isSelected = checked
    }
    onItemClick {
        checkSingle()
        val round = it.name == "轮钟" && !bu
        techNum.isVisible = round
        artificer.isVisible = !round
        isClock.isVisible = !round
        mClock.isVisible = it.name == "加钟"
        clockNum.setText(if (it.name == "加钟") "1" else min.element.toString())
        currentClock.element = null
        artificerUI.setValue(null)
    }
}

/** The item list of both categories, for the type picker. */
internal val BaseActivity.pickerItemTypeFlow: Flow<List<PersonItem>>
    get() = netClient.getItemList(intArrayOf(1, 2)).mapNotNull { it.retData?.filterNotNull() }

/** Lists the type names with default checked; submit hands the checked name to block. */
internal fun pickerItemTypeCallback(
    model: PickerModel,
    default: String,
    block: (String) -> Unit
): LinkedHashMap<String, List<PersonItem>>.() -> Unit = {
    model.findDialogView<View>(R.id.item_progress).isVisible = false
    val adapter = adapterCreate(R.layout.item_clock_type, keys.map { ItemNameCheckable(it, it == default) }) {
        onHasItem {
            setText(R.id.item_clock_name, name)
            itemView.isSelected = checked
        }
        onItemClick { checkSingle() }
    }.withRecyclerView(model.findDialogView<RecyclerView>(R.id.simple_rv_vertical))
    model.onSubmitDismiss { adapter.data.firstOrNull { it.checked }?.let { block(it.name) } }
}
