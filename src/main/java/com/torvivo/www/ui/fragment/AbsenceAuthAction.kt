/*
 * Returns a deferred action: nothing runs until it is invoked, and then a permission check gates a
 * confirm dialog whose acceptance updates the technician's state.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.DialogLifeCycle

fun absenceAuthAction(
        fragment: TechManagerFragment,
        flag: String,
        data: TechnicianInfo,
        dc: DialogLifeCycle
): () -> Unit = {
    authCheck(fragment, "APP_JS_CZ_KQ") {
        fragment.dialog(
                "是否" + flag
        ) {
            // toggles the person state between 1 and 2
            fragment.updateState(
                    data,
                    if (data.personState == 1) 2 else 1,
                    "", false
            ) {
                // This runs inside the callback passed to updateState, so the outer dialog closes
                // only when that callback fires.
                dc.dismiss()
            }
        }
    }
}
