/*
 * Handles a ResModel response: when isSuccess reports success for the fragment, it closes the
 * dialog and shows a toast; otherwise nothing happens here.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.utils.picker.DialogModel

private class HandCodeOpenCallback(
    val fragment: HandCodeManagerFragment,
    val model: DialogModel
) : (ResModel<Any>) -> Unit {
    override fun invoke(sub: ResModel<Any>) {
        if (sub.isSuccess(fragment)) {
            model.dialog.dismiss()
            fragment.showToast("开牌成功")
        }
    }

}
