/*
 * Runs a group opening once HandCodeManagerChecks.invokeCheck lets the click through and the user
 * confirms. The adapter's codes, the EditText text and optId.element are read only at click time,
 * so list edits and picks made after construction are included. Only a successful reply closes the
 * dialogModel dialog and shows the toast.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.picker.DialogModel
import kotlin.jvm.internal.Ref

/**
 * Click handler that asks for confirmation and then opens the listed hand codes as a group opening.
 */
internal class GroupOpenClick(
        private val fragment: HandCodeManagerFragment,
        private val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>,
        private val et:EditText,
        private val optId:Ref.ObjectRef<String>,
        private val dialogModel: DialogModel
        ):(View)->Unit{
    override fun invoke(it: View) {
        HandCodeManagerChecks.invokeCheck(adapter,fragment,optId) {
            fragment.dialog("是否确认团体开牌"){
                // Each code goes through getOe before the comma join. The trailing true is the one
                // argument that differs from PersonalOpenClick.
                val flow = fragment.netClient.handCardOpen(
                        adapter.data.joinToString(separator = ",") { it.code.getOe() },
                        et.text.toString(),
                        optId.element, true
                        ).dialogProgress(fragment.me)
                fragment.sub(flow){
                    if (isSuccess(fragment)) {
                        dialogModel.dialog.dismiss()
                        fragment.showToast("开牌成功")
                    }
                }
            }
        }
    }
}
