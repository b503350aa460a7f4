/*
 * Runs a personal opening once HandCodeManagerChecks.invokeCheck lets the click through and the
 * user confirms. It sends the adapter codes, the EditText text and the current optId.element, all
 * read when the button is clicked, with a progress dialog tied to fragment.me. Only a successful
 * reply dismisses the dialogModel dialog and shows the toast.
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
 * Click handler that asks for confirmation and then opens the listed hand codes as a personal opening.
 */
internal class PersonalOpenClick(
        private val fragment: HandCodeManagerFragment,
        private val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>,
        private val et:EditText,
        private val optId:Ref.ObjectRef<String>,
        private val dialogModel: DialogModel
        ):(View)->Unit{
    override fun invoke(it: View) {
        HandCodeManagerChecks.invokeCheck(adapter,fragment,optId) {
            fragment.dialog("是否确认个人开牌"){
                // This call leaves out the fourth argument that GroupOpenClick sets to true.
                // Otherwise the codes are mapped through getOe and joined with commas, the same as
                // in GroupOpenClick.
                val flow = fragment.netClient.handCardOpen(
                        adapter.data.joinToString(separator = ",") { it.code.getOe() },
                        et.text.toString(),
                        optId.element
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
