/*
 * Opens the technician picker with the currently selected codes preselected. When the picker
 * returns, it writes the new selection into the shared holder and shows it as name(code) labels.
 * It may also set v4 to "是" and disable it.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoBooleanView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import kotlin.jvm.internal.Ref

internal class ConsumeTechPickerOpener(
    private val activity: BaseActivity,
    private val choosed: Ref.ObjectRef<List<TechnicianInfo>?>,
    private val bu: Boolean,
    private val req: PersonItem,
    private val adapter: BaseQuickAdapter<ItemNameCheckable, EasyHolder<ItemNameCheckable>>,
    private val v4: InfoBooleanView
) : (InfoInputShowView) -> Unit {
    override fun invoke(techCodeView: InfoInputShowView) {
        // The two filter lists differ only in whether 5 is included, which depends on bu.
        activity.pickerTech(
            false,
            choosed.element?.map { it.code.getOe() }?.toList() ?: listOf(),
            (if (bu) listOf(1, 2, 3, 4, 5, 7, 8, 9) else listOf(1, 2, 3, 4, 7, 8, 9)),
            req,
            { list ->
                val p = adapter.data.indexOfFirst {
                    it.checked
                }

                // For example, p = 4 keeps only the first picked technician, while p = -1 keeps
                // all of them with duplicate codes removed.
                choosed.element =
                    if (intArrayOf(4, 5).contains(p)) list.take(
                        1
                    ) else list.distinctBy { it.code }


                techCodeView.setValue(choosed.element?.joinToString(", ", transform = SelectedTechNameLabel))

                // This handler never re-enables v4, so once locked it stays disabled here even if
                // a later selection would not qualify.
                if ((choosed.element?.firstOrNull()?.personState == 5) || (choosed.element?.firstOrNull()?.isAddWork == true)) {
                    v4.setValue("是")
                    v4.isEnabled = false
                }

            })
    }
}
