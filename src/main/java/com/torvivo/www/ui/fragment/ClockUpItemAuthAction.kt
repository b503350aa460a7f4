/*
 * Returns a view click handler that, after a permission check, opens an item picker. It writes the
 * chosen item's code and name into the technician data, then shows the item name and its duration
 * in the dialog.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.getDuring
import com.torvivo.www.utils.picker.pickerItemList

fun clockUpItemAuthAction(
        fragment: TechManagerFragment,
        data: TechnicianInfo,
        dialogModel: DialogModel
): (View) -> Unit = {
    authCheck(fragment, "APP_JS_CZ_HXM") {
        fragment.me.pickerItemList { _, item ->
            data.consumeItemCode = item?.code
            data.consumeItemName = item?.name

            dialogModel.setText(
                    R.id.dialog_clock_up_item,
                    item?.name?.getOe1()
            )
            // With a null item or duration, the text falls back to "0分钟".
            dialogModel.setText(
                    R.id.dialog_clock_up_during,
                    String.format("%d分钟", item?.getDuring() ?: 0)
            )
        }

    }
}
