/*
 * Fills the dialog's vertical list with a fixed first entry followed by each group key of the
 * given map, while the map's item lists are ignored. The rows are single-select and coloured by
 * checked state. The initial check goes to the entry named by itemType, or to the first entry when
 * itemType is null. On submit, the name of the checked entry, or null, goes to the callback.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView
import com.mxkl.sass.R as SassR

internal class TypeGroupBinder(
    private val model: PickerModel,
    private val itemType: String?,
    private val block: (String?) -> Unit,
) : (LinkedHashMap<String, List<PersonItem>>) -> Unit {
    override fun invoke(res: LinkedHashMap<String, List<PersonItem>>) {
        val typeLetters = (listOf("全部") + res.keys.filterNotNull()).getTo()
        if (itemType == null) {
            typeLetters.firstOrNull()?.checked = true
        } else {
            // An itemType that matches no entry leaves every row unchecked, so submitting without
            // a click passes null.
            typeLetters.forEach {
                it.checked = it.name == itemType
            }
        }
        adapterCreate(R.layout.picker_item_layout_org, typeLetters) {
            onHasItem {
                setText(R.id.item_name, getOe(name))
                // Checked rows get the highlight text and background colours, and unchecked rows
                // get grey text on white.
                setTextColor(
                    R.id.item_name,
                    Color.parseColor(
                        if (checked) "#3D31DE"
                        else "#9B9B9B"
                    ),
                )
                setBackgroundColor(
                    SassR.id.layout_content, Color.parseColor(
                        if (checked) "#F0EFFF"
                        else "#FFFFFF"
                    )
                )
            }
            onItemClick { checkSingle() }
            model.onSubmitDismiss {
                val checkItem = data.find { it.checked }
                block(checkItem?.name)
            }
        }.withRecyclerView(model.findDialogView(SassR.id.simple_rv_vertical))
    }
}
