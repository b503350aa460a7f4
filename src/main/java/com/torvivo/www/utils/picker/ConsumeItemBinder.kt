/*
 * Handles clicks in a single-choice list of items. Each click makes the clicked item the only
 * checked one and shows or hides views based on the item's name. It then resets the minimum count
 * and the number field, and trims and redisplays the selected technicians. The Ref holders let the
 * caller read the updated minimum and selection afterwards.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoBooleanView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getShow
import kotlin.jvm.internal.Ref

internal class ConsumeItemBinder(
    private val v1: View,
    private val bu: Boolean,
    private val v2: View,
    private val v3: View,
    private val v4: InfoBooleanView,
    private val minClockNum: Ref.DoubleRef,
    private val numView: EditText,
    private val choosed: Ref.ObjectRef<List<TechnicianInfo>?>,
    private val techCodeView: InfoInputShowView
) : (EasyHolder<ItemNameCheckable>) -> Unit {
    override fun invoke(vHolder: EasyHolder<ItemNameCheckable>) {
        vHolder.onHasItem { }

        vHolder.onItemClick {

            checkSingle(this)
            v1.visibility =
                if (item.name == "轮钟" && !bu) View.VISIBLE else View.GONE
            // v2 always takes the opposite visibility of v1, so only one of the two is shown.
            v2.visibility = if (v1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            v3.visibility =
                if (listOf("加钟").contains(item.name)) View.VISIBLE else View.GONE


            v4.visibility = View.GONE

            // For example, "加钟" gives 1.0 and the field shows that value; any other name gives
            // 0.5.
            minClockNum.element = if (item.name == "加钟") 1.0 else 0.5

            numView.setText(minClockNum.element.getShow())

            // For these two names only the first selected technician is kept; an empty list stays
            // empty and null stays null.
            if (listOf("选钟", "加钟").contains(item.name)) {
                choosed.element = choosed.element?.take(1)
            }

            // A null selection passes null to setValue.
            techCodeView.setValue(choosed.element?.joinToString(", ") { i ->
                "${i.name}(${i.code})"
            })

        }
    }
}
