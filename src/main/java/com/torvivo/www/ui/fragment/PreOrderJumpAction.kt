/*
 * Returns an action that opens the pre-order screen with the technician passed under key_obj, then
 * closes the dialog.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.PreOrderAddActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.picker.DialogModel

fun preOrderJumpAction(
    fragment: TechManagerFragment,
    data: TechnicianInfo,
    dialogModel: DialogModel
): () -> Unit = {
    fragment.jump(PreOrderAddActivity::class.java, "key_obj", data)
    dialogModel.dismiss()
}
